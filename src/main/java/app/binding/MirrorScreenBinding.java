package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class MirrorScreenBinding {
  @NonNull
  public final FrameLayout containerFrame;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TextView titleView;

  /**
   * Holds the title, container and icon views. Each reference is final and assigned once.
   */
  public MirrorScreenBinding(@NonNull LinearLayout linearLayout, @NonNull TextView titleView,
      @NonNull FrameLayout containerFrame, @NonNull ImageView iconView) {
    this.titleView = titleView;
    this.containerFrame = containerFrame;
    this.iconView = iconView;
  }

}
