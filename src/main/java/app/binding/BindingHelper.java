package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pellavik.screen.lite.R;
import com.pellavik.screen.lite.ui.widget.PdAdFrameLayout;

public final class BindingHelper {
  // Fails with the missing view's resource name when a required child view is absent.
  @NonNull
  public static BindingHelper bind(@NonNull View view) {
    int pdButton1 = R.id.pdButton1;
    // pdButton1 is updated before the second lookup, so the exception below names whichever view
    // was absent.
    if (((FrameLayout) view.findViewById(R.id.pdButton1)) != null) {
      pdButton1 = R.id.pdButton2;
      if (((FrameLayout) view.findViewById(R.id.pdButton2)) != null) {
        PdAdFrameLayout paddingFrameLayout = (PdAdFrameLayout) view;
        return new BindingHelper();
      }
    }
    // getResourceName yields the "package:type/entry" form, which makes the missing ID readable in
    // the message.
    String resourceName = view.getResources().getResourceName(pdButton1);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /** The view with this id under root; fails the same way when it is absent. */
  @NonNull
  static <T extends View> T requireView(@NonNull View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
