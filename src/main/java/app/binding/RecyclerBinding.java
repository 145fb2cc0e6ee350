package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
  @NonNull
  public final ImageView imageOne;
  @NonNull
  public final ImageView imageTwo;
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * imageOne and imageTwo are both ImageView, so their argument order decides which field gets
   * which view.
   */
  public RecyclerBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull RecyclerView recyclerView) {
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.recyclerView = recyclerView;
  }

}
