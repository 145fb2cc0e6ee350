/*
 * Binds the web entrance layout: a LinearLayout root holding two images and a RecyclerView.
 * inflate() creates the tree without a parent and resolves each child through
 * BindingHelper.requireView, which throws NullPointerException with the resource name when one is
 * missing. getRoot() returns the root for display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellavik.screen.lite.R;

public final class RecyclerBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView imageOne;
  @NonNull
  public final ImageView imageTwo;
  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull RecyclerView recyclerView) {
    this.rootView = linearLayout;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** imageOne is the back button and imageTwo the cast state icon. */
  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_web_entrance, null, false);
    // requireView's type parameter is inferred from each constructor slot, so the ImageView and
    // RecyclerView casts are checked as the arguments are passed.
    return new RecyclerBinding((LinearLayout) root, BindingHelper.requireView(root, R.id.pageBackBtn),
        BindingHelper.requireView(root, R.id.tvConnectStateImv), BindingHelper.requireView(root, R.id.recyclerView));
  }

}
