/*
 * Plain holder tying a FrameLayout root to an icon and a label. It has no inflate(), so whoever
 * owns the views must look them up and pass them in.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ImageTextBinding {
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TextView labelView;
  @NonNull
  public final FrameLayout rootFrame;

  public ImageTextBinding(@NonNull FrameLayout rootFrame, @NonNull ImageView iconView,
      @NonNull TextView labelView) {
    this.rootFrame = rootFrame;
    this.iconView = iconView;
    this.labelView = labelView;
  }
}
