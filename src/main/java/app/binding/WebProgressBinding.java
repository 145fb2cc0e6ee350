/*
 * Binds the web browser layout: a FrameLayout root containing a WebView and a
 * LinearProgressIndicator. inflate() builds it without a parent and resolves both children by id
 * through BindingHelper.requireView. getRoot() returns the frame for display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.pellavik.screen.lite.R;

public final class WebProgressBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearProgressIndicator progressBar;
  @NonNull
  public final WebView webView;

  public WebProgressBinding(@NonNull FrameLayout frameLayout,
      @NonNull LinearProgressIndicator progressBar,
      @NonNull WebView webView) {
    this.rootView = frameLayout;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebProgressBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_web_browser, null, false);
    // A missing progressBar or webView id throws NullPointerException naming it, and a root other
    // than FrameLayout fails the cast.
    return new WebProgressBinding((FrameLayout) root, BindingHelper.requireView(root, R.id.progressBar),
        BindingHelper.requireView(root, R.id.webView));
  }
}
