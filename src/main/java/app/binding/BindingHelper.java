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
    if (((FrameLayout) v1.a_2.a(R.id.pdButton1, view)) != null) {
      pdButton1 = R.id.pdButton2;
      if (((FrameLayout) v1.a_2.a(R.id.pdButton2, view)) != null) {
        PdAdFrameLayout paddingFrameLayout = (PdAdFrameLayout) view;
        return new BindingHelper();
      }
    }
    // getResourceName yields the "package:type/entry" form, which makes the missing ID readable in
    // the message.
    String resourceName = view.getResources().getResourceName(pdButton1);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
