package app.binding;

import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class WebProgressBinding {
  @NonNull
  public final LinearProgressIndicator progressBar;
  @NonNull
  public final WebView webView;

  /**
   * Keeps only the progress indicator and the WebView. Both references are final and set once.
   */
  public WebProgressBinding(@NonNull FrameLayout frameLayout,
      @NonNull LinearProgressIndicator progressBar,
      @NonNull WebView webView) {
    this.progressBar = progressBar;
    this.webView = webView;
  }
}
