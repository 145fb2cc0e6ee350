package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintTextBinding {
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final TextView titleView;

  /**
   * titleView precedes subtitleView. Both are TextView, so a swap compiles unnoticed.
   */
  public ConstraintTextBinding(@NonNull ConstraintLayout constraintLayout,
      @NonNull TextView titleView, @NonNull TextView subtitleView) {
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

}
