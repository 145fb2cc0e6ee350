/*
 * Binds one list row: a RelativeLayout with left and right icons and a title. Unlike the screen
 * bindings, inflate() takes a parent and an attach flag, so rows can take layout params from a
 * list container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellavik.screen.lite.R;

public final class RelativeItemBinding {

  @NonNull
  public final ImageView iconLeft;
  @NonNull
  public final ImageView iconRight;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final TextView titleText;

  public RelativeItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight,@NonNull TextView titleText) {
    this.rootLayout = relativeLayout;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.titleText = titleText;
  }

  @NonNull
  public static RelativeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With a parent and attachToParent false, the parent only supplies layout params and the new
    // row is returned. With true, LayoutInflater returns the parent instead, and the cast and
    // lookups below then act on it.
    View root = inflater.inflate(R.layout.item_media_file, parent, attachToParent);
    return new RelativeItemBinding((RelativeLayout) root, BindingHelper.requireView(root, R.id.iconLeft),
        BindingHelper.requireView(root, R.id.iconRight), BindingHelper.requireView(root, R.id.titleText));
  }

}
