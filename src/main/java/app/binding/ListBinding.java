/*
 * Holds six child views of a list screen: a RecyclerView, empty and footer texts, a container
 * frame and two icons. It has no inflate() or getRoot(), so the caller finds each view and passes
 * it to the constructor. The fields are final, so a rebuilt layout needs a new ListBinding.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ListBinding {
  @NonNull
  public final FrameLayout containerFrame;
  @NonNull
  public final TextView emptyText;
  @NonNull
  public final TextView footerText;
  @NonNull
  public final ImageView iconOne;
  @NonNull
  public final ImageView iconTwo;
  @NonNull
  public final RecyclerView recyclerView;

  public ListBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView emptyText,@NonNull FrameLayout containerFrame,
      @NonNull TextView footerText, @NonNull ImageView iconOne, @NonNull ImageView iconTwo) {
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.containerFrame = containerFrame;
    this.footerText = footerText;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
  }

}
