package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class RelativeItemBinding {

  @NonNull
  public final ImageView iconLeft;
  @NonNull
  public final ImageView iconRight;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final TextView titleText;

  /**
   * iconLeft and iconRight are both ImageView. Passing them in the wrong order compiles but swaps
   * the two fields.
   */
  public RelativeItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight,@NonNull TextView titleText) {
    this.rootLayout = relativeLayout;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.titleText = titleText;
  }

}
