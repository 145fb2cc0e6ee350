/*
 * Binds the welcome layout: inflates it without a parent and exposes its ConstraintLayout root and
 * two text views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellavik.screen.lite.R;

public final class ConstraintTextBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final TextView titleView;

  public ConstraintTextBinding(@NonNull ConstraintLayout constraintLayout,
      @NonNull TextView titleView, @NonNull TextView subtitleView) {
    this.rootView = constraintLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintTextBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root element to be a ConstraintLayout.
    ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_welcome, null, false);
    // Children are found with plain findViewById rather than requireView, so an absent id gives
    // null here instead of an exception naming it.
    return new ConstraintTextBinding(root, root.findViewById(R.id.titleView),
        root.findViewById(R.id.subtitleView));
  }
}
