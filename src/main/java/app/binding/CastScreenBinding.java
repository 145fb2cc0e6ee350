package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class CastScreenBinding {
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

  /**
   * The title and subtitle share a type, and so do the three images. Argument order alone decides
   * which view each field refers to.
   */
  public CastScreenBinding(@NonNull LinearLayout linearLayout, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull FrameLayout containerFrame,
      @NonNull ImageView imageOne,@NonNull ImageView imageTwo,
      @NonNull ImageView imageThree) {
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.containerFrame = containerFrame;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
  }

}
