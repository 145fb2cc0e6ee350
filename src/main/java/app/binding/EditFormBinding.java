/*
 * Gives typed access to the add-website dialog's two labels, two text inputs and two buttons.
 * inflate() builds the layout without a parent and resolves each child through
 * BindingHelper.requireView. The class has no getRoot(); the public rootLayout field holds the
 * root instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.pellavik.screen.lite.R;

public final class EditFormBinding {

  @NonNull
  public final AppCompatEditText inputOne;
  @NonNull
  public final AppCompatEditText inputTwo;
  @NonNull
  public final TextView labelOne;
  @NonNull
  public final TextView labelTwo;
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final TextView okBtn;
  @NonNull
  public final TextView cancelBtn;

  public EditFormBinding(@NonNull LinearLayout linearLayout,
      @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull AppCompatEditText inputOne, @NonNull AppCompatEditText inputTwo,
      @NonNull TextView okBtn, @NonNull TextView cancelBtn) {
    this.rootLayout = linearLayout;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.okBtn = okBtn;
    this.cancelBtn = cancelBtn;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
    // A root element other than LinearLayout fails the cast below with ClassCastException.
    View root = inflater.inflate(R.layout.dialog_add_website, null, false);
    // The ids are resolved in constructor order: labels, inputs, then ok and cancel. A missing id
    // throws NullPointerException with its resource name before the constructor runs.
    return new EditFormBinding((LinearLayout) root, BindingHelper.requireView(root, R.id.labelOne),
        BindingHelper.requireView(root, R.id.labelTwo), BindingHelper.requireView(root, R.id.inputOne),
        BindingHelper.requireView(root, R.id.inputTwo), BindingHelper.requireView(root, R.id.okBtn),
        BindingHelper.requireView(root, R.id.cancelBtn));
  }
}
