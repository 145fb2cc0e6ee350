/*
 * Wraps a single FrameLayout with no children bound; the caller supplies the already-inflated
 * frame.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class RootFrameBinding {
  @NonNull
  public final FrameLayout rootFrame;

  public RootFrameBinding(@NonNull FrameLayout rootFrame) {
    this.rootFrame = rootFrame;
  }
}
