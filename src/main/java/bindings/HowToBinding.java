/*
 * Holds the views of the how-to walkthrough screen as final references. The constructor only
 * stores what it is given and looks nothing up itself.
 */
package bindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

/**
 * The views of activity_cast_how_to that the walkthrough binds; PdCastHowToActivity looks them up.
 */
public final class HowToBinding {
  @NonNull
  public final LinearLayout rootLayout;
  /**
   * The four next buttons are separate fields, numbered 1 to 4.
   */
  @NonNull
  public final TextView howToNextBtn1;
  @NonNull
  public final TextView howToNextBtn2;
  @NonNull
  public final TextView howToNextBtn3;
  @NonNull
  public final TextView howToNextBtn4;
  /**
   * The flipper and the toggle icon, layout and text are stored the same way, and every reference
   * is marked non-null.
   */
  @NonNull
  public final ViewFlipper flipper;
  @NonNull
  public final ImageView toggleIcon;
  @NonNull
  public final LinearLayout toggleLayout;
  @NonNull
  public final TextView toggleText;

  /**
   * Takes each view as a required non-null argument and keeps it unchanged.
   */
  public HowToBinding(@NonNull LinearLayout rootLayout, @NonNull TextView howToNextBtn1,
      @NonNull TextView howToNextBtn2, @NonNull TextView howToNextBtn3, @NonNull TextView howToNextBtn4,
      @NonNull ViewFlipper flipper, @NonNull ImageView toggleIcon, @NonNull LinearLayout toggleLayout,
      @NonNull TextView toggleText) {
    this.rootLayout = rootLayout;
    this.howToNextBtn1 = howToNextBtn1;
    this.howToNextBtn2 = howToNextBtn2;
    this.howToNextBtn3 = howToNextBtn3;
    this.howToNextBtn4 = howToNextBtn4;
    this.flipper = flipper;
    this.toggleIcon = toggleIcon;
    this.toggleLayout = toggleLayout;
    this.toggleText = toggleText;
  }
}
