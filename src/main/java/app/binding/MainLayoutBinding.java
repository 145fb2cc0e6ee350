package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Holds final, non-null references to the main layout's child views, each assigned once in the
 * constructor.
 */
public final class MainLayoutBinding {

  @NonNull
  public final TextView actionText;
  @NonNull
  public final FrameLayout adFrame;
  @NonNull
  public final ImageView avatarView;
  @NonNull
  public final FrameLayout bannerFrame;
  @NonNull
  public final LinearLayout bottomPanel;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final FrameLayout contentFrame;
  @NonNull
  public final DrawerLayout drawerLayout;
  @NonNull
  public final FrameLayout fabFrame;
  @NonNull
  public final LinearLayout footerPanel;
  @NonNull
  public final LinearLayout headerPanel;
  @NonNull
  public final LinearLayout leftPanel;
  @NonNull
  public final ImageView menuButton;
  @NonNull
  public final FrameLayout overlayFrame;
  @NonNull
  public final RelativeLayout searchLayout;
  @NonNull
  public final ImageView searchIcon;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final LinearLayout topPanel;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final RelativeLayout toolbarLayout;

  /**
   * Arguments follow this parameter order, not the field listing. Many neighbours share a type
   * (FrameLayout, LinearLayout, ImageView, TextView), so swapped arguments still compile and
   * silently bind the wrong views.
   */
  public MainLayoutBinding(@NonNull DrawerLayout rootView, @NonNull ImageView menuButton,
      @NonNull LinearLayout leftPanel, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout topPanel, @NonNull LinearLayout bottomPanel,
      @NonNull ImageView avatarView, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout headerPanel, @NonNull TextView titleView, @NonNull LinearLayout footerPanel,
      @NonNull RelativeLayout toolbarLayout, @NonNull FrameLayout adFrame,
      @NonNull FrameLayout bannerFrame, @NonNull FrameLayout fabFrame,
      @NonNull RelativeLayout searchLayout, @NonNull ImageView searchIcon,
      @NonNull TextView subtitleView, @NonNull FrameLayout overlayFrame,
      @NonNull ImageView closeButton, @NonNull TextView actionText) {
    this.menuButton = menuButton;
    this.leftPanel = leftPanel;
    this.drawerLayout = drawerLayout;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.avatarView = avatarView;
    this.contentFrame = contentFrame;
    this.headerPanel = headerPanel;
    this.titleView = titleView;
    this.footerPanel = footerPanel;
    this.toolbarLayout = toolbarLayout;
    this.adFrame = adFrame;
    this.bannerFrame = bannerFrame;
    this.fabFrame = fabFrame;
    this.searchLayout = searchLayout;
    this.searchIcon = searchIcon;
    this.subtitleView = subtitleView;
    this.overlayFrame = overlayFrame;
    this.closeButton = closeButton;
    this.actionText = actionText;
  }

}
