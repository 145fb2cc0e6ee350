/*
 * Holds the cast screen's views so callers reach them through typed fields instead of repeated
 * lookups. inflate() builds the layout with no parent, looks up six children by id through
 * BindingHelper.requireView and passes them in constructor order. getRoot() then hands back the
 * LinearLayout root for display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pellavik.screen.lite.R;

public final class CastScreenBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final FrameLayout containerFrame;
  @NonNull
  public final ImageView imageOne;
  @NonNull
  public final ImageView imageThree;
  @NonNull
  public final ImageView imageTwo;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final TextView titleView;

  public CastScreenBinding(@NonNull LinearLayout linearLayout, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull FrameLayout containerFrame,
      @NonNull ImageView imageOne,@NonNull ImageView imageTwo,
      @NonNull ImageView imageThree) {
    this.rootView = linearLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.containerFrame = containerFrame;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** imageOne is the play/pause button, imageTwo the back button and imageThree the close button. */
  @NonNull
  public static CastScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the tree comes back unattached and shows only once getRoot() is
    // placed somewhere, such as an activity's content view.
    View root = inflater.inflate(R.layout.activity_cast_screen, null, false);
    // Arguments must follow the constructor order, so the statusText view lands in subtitleView. A
    // missing id throws NullPointerException naming that id, and a root that is not a LinearLayout
    // throws ClassCastException.
    return new CastScreenBinding((LinearLayout) root,
        BindingHelper.requireView(root, R.id.titleText), BindingHelper.requireView(root, R.id.statusText),
        BindingHelper.requireView(root, R.id.containerFrame), BindingHelper.requireView(root, R.id.castPlayPauseBtn),
        BindingHelper.requireView(root, R.id.pageBackBtn), BindingHelper.requireView(root, R.id.closeCastBtn));
  }

}
