/*
 * Binds the mirror screen layout. inflate() creates it with no parent, resolves four children
 * through BindingHelper.requireView and exposes the LinearLayout root through getRoot().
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

public final class MirrorScreenBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * Bound to the mirrorStopBtn id; it is a TextView, not an ImageView.
   */
  @NonNull
  public final TextView mirrorStopBtn;
  @NonNull
  public final FrameLayout containerFrame;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TextView titleView;

  public MirrorScreenBinding(@NonNull LinearLayout linearLayout, @NonNull TextView titleView,
      @NonNull FrameLayout containerFrame, @NonNull ImageView iconView, @NonNull TextView mirrorStopBtn) {
    this.rootView = linearLayout;
    this.titleView = titleView;
    this.containerFrame = containerFrame;
    this.iconView = iconView;
    this.mirrorStopBtn = mirrorStopBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** titleView is the status text and iconView the back button. */
  @NonNull
  public static MirrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_mirror_screen, null, false);
    // Arguments follow the constructor order: title, container, icon, then stop button. The layout
    // ids differ from the field names, so check the constructor when reordering. A missing id
    // throws NullPointerException naming its resource.
    return new MirrorScreenBinding((LinearLayout) root, BindingHelper.requireView(root, R.id.statusText),
        BindingHelper.requireView(root, R.id.containerFrame), BindingHelper.requireView(root, R.id.pageBackBtn),
        BindingHelper.requireView(root, R.id.mirrorStopBtn));
  }

}
