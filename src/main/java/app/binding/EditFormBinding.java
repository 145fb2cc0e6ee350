package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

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

  /**
   * The labels share a type, and so do the inputs. Swapped arguments compile, so the caller's
   * order alone decides which view each field refers to.
   */
  public EditFormBinding(@NonNull LinearLayout linearLayout,
      @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull AppCompatEditText inputOne, @NonNull AppCompatEditText inputTwo) {
    this.rootLayout = linearLayout;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
  }
}
