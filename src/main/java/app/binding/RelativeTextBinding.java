/*
 * Holds a RelativeLayout root and its title and subtitle text views. It has no inflate(), so the
 * caller looks the views up and passes them to the constructor.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class RelativeTextBinding {

  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final TextView titleView;

  public RelativeTextBinding(@NonNull RelativeLayout relativeLayout, @NonNull TextView titleView,
      @NonNull TextView subtitleView) {
    this.rootLayout = relativeLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

}
