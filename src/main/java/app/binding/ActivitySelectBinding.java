/*
 * Holds nine view references from one screen layout, each fixed once by the constructor. Callers
 * reach a view through its final field instead of finding it again.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of activity_select that the TV picker binds; PdTvScreenSelectActivity looks them up.
 */
public final class ActivitySelectBinding {
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final RecyclerView listTvScreen;
  @NonNull
  public final ProgressBar progressTvSearching;
  @NonNull
  public final FrameLayout noDeviceView;
  @NonNull
  public final ImageView pageBackBtn;
  @NonNull
  public final ImageView iconTvCast;
  @NonNull
  public final ImageView iconWifiState;
  @NonNull
  public final LinearLayout wifiStateLayout;
  @NonNull
  public final TextView wifiStateText;

  /**
   * Stores each view exactly as the caller passes it. The NonNull annotations declare that none
   * may be null, but nothing here checks this, so a null argument would only fail later, where
   * that field is used.
   */
  public ActivitySelectBinding(@NonNull LinearLayout rootLayout, @NonNull RecyclerView listTvScreen,
      @NonNull ProgressBar progressTvSearching, @NonNull FrameLayout noDeviceView,
      @NonNull ImageView pageBackBtn, @NonNull ImageView iconTvCast, @NonNull ImageView iconWifiState,
      @NonNull LinearLayout wifiStateLayout, @NonNull TextView wifiStateText) {
    this.rootLayout = rootLayout;
    this.listTvScreen = listTvScreen;
    this.progressTvSearching = progressTvSearching;
    this.noDeviceView = noDeviceView;
    this.pageBackBtn = pageBackBtn;
    this.iconTvCast = iconTvCast;
    this.iconWifiState = iconWifiState;
    this.wifiStateLayout = wifiStateLayout;
    this.wifiStateText = wifiStateText;
  }
}
