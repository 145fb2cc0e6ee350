/*
 * Binds the main screen, whose root is a DrawerLayout, to twenty public view fields. inflate()
 * builds the tree without a parent, fetches each child by id and passes everything to the
 * constructor in one call. getRoot() returns the DrawerLayout for display, and the public
 * drawerLayout field holds that same instance.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pellavik.screen.lite.R;

public final class MainLayoutBinding {

  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView actionText;
  @NonNull
  public final FrameLayout screenMirrorCastBtn;
  @NonNull
  public final ImageView drawerSwitch;
  @NonNull
  public final FrameLayout selectAudioBtn;
  @NonNull
  public final LinearLayout drawerShareLl;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final FrameLayout helpGuideBtn;
  @NonNull
  public final DrawerLayout drawerLayout;
  @NonNull
  public final FrameLayout selectImageBtn;
  @NonNull
  public final LinearLayout footerPanel;
  @NonNull
  public final LinearLayout headerPanel;
  @NonNull
  public final LinearLayout drawerContactUsLl;
  @NonNull
  public final ImageView drawerCloseBtn;
  @NonNull
  public final FrameLayout selectVideoBtn;
  @NonNull
  public final RelativeLayout searchLayout;
  @NonNull
  public final ImageView searchIcon;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final LinearLayout drawerPrivacyLl;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final RelativeLayout webBtn;

  /**
   * Parameters run in a different order from the field declarations. Views must be passed in
   * exactly this sequence, because neighbouring slots often share a type; for example, three
   * FrameLayout buttons sit in a row, and a swap among them would still compile.
   */
  public MainLayoutBinding(@NonNull DrawerLayout rootView, @NonNull ImageView drawerCloseBtn,
      @NonNull LinearLayout drawerContactUsLl, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout drawerPrivacyLl, @NonNull LinearLayout drawerShareLl,
      @NonNull ImageView drawerSwitch, @NonNull FrameLayout helpGuideBtn,
      @NonNull LinearLayout headerPanel, @NonNull TextView titleView, @NonNull LinearLayout footerPanel,
      @NonNull RelativeLayout webBtn, @NonNull FrameLayout screenMirrorCastBtn,
      @NonNull FrameLayout selectAudioBtn, @NonNull FrameLayout selectImageBtn,
      @NonNull RelativeLayout searchLayout, @NonNull ImageView searchIcon,
      @NonNull TextView subtitleView, @NonNull FrameLayout selectVideoBtn,
      @NonNull ImageView closeButton, @NonNull TextView actionText) {
    // Assignments follow parameter order. Each field is final, so these views stay bound for the
    // object's whole lifetime.
    this.rootView = rootView;
    this.drawerCloseBtn = drawerCloseBtn;
    this.drawerContactUsLl = drawerContactUsLl;
    this.drawerLayout = drawerLayout;
    this.drawerPrivacyLl = drawerPrivacyLl;
    this.drawerShareLl = drawerShareLl;
    this.drawerSwitch = drawerSwitch;
    this.helpGuideBtn = helpGuideBtn;
    this.headerPanel = headerPanel;
    this.titleView = titleView;
    this.footerPanel = footerPanel;
    this.webBtn = webBtn;
    this.screenMirrorCastBtn = screenMirrorCastBtn;
    this.selectAudioBtn = selectAudioBtn;
    this.selectImageBtn = selectImageBtn;
    this.searchLayout = searchLayout;
    this.searchIcon = searchIcon;
    this.subtitleView = subtitleView;
    this.selectVideoBtn = selectVideoBtn;
    this.closeButton = closeButton;
    this.actionText = actionText;
  }

  @NonNull
  public DrawerLayout getRoot() {
    // Returns the same object as the drawerLayout field.
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast fixes the layout's root element as a DrawerLayout; any other root throws
    // ClassCastException.
    DrawerLayout root = (DrawerLayout) inflater.inflate(R.layout.activity_main, null, false);
    // root is passed twice, once as rootView and once as drawerLayout. Lookups use plain
    // findViewById rather than requireView, so an id absent from the layout leaves null in that
    // field instead of failing at inflate time.
    return new MainLayoutBinding(root, root.findViewById(R.id.drawerCloseBtn),
        root.findViewById(R.id.drawerContactUsLl), root, root.findViewById(R.id.drawerPrivacyLl),
        root.findViewById(R.id.drawerShareLl), root.findViewById(R.id.drawerSwitch),
        root.findViewById(R.id.helpGuideBtn), root.findViewById(R.id.headerPanel),
        root.findViewById(R.id.titleView), root.findViewById(R.id.footerPanel),
        root.findViewById(R.id.webBtn), root.findViewById(R.id.screenMirrorCastBtn),
        root.findViewById(R.id.selectAudioBtn), root.findViewById(R.id.selectImageBtn),
        root.findViewById(R.id.searchLayout), root.findViewById(R.id.searchIcon),
        root.findViewById(R.id.subtitleView), root.findViewById(R.id.selectVideoBtn),
        root.findViewById(R.id.closeButton), root.findViewById(R.id.actionText));
  }
}
