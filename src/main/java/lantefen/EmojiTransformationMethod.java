/*
 * Wraps an optional TransformationMethod: the wrapped one transforms the text first, then the
 * result is passed whole to f on f_2.a() when its b() returns 1, and whatever f returns is shown.
 * Focus changes are only forwarded to the wrapped method.
 */
package lantefen;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(19)
public final class EmojiTransformationMethod implements TransformationMethod
{
    @Nullable
    public final TransformationMethod transformation;
    
    public EmojiTransformationMethod(@Nullable TransformationMethod transformationMethod) {
        this.transformation = transformationMethod;
    }
    
    @Override
    public final CharSequence getTransformation(@Nullable CharSequence transformation, @NonNull final View view) {
        // In an editor preview the text is returned untouched, skipping even the wrapped method.
        if (view.isInEditMode()) {
            return transformation;
        }
        final TransformationMethod transformation2 = this.transformation;
        if (transformation2 != null) {
            transformation = transformation2.getTransformation(transformation, view);
        }
        // A null text, or any b() result other than 1, returns the wrapped method's output as is.
        if (transformation != null && androidx.emoji2.text.f_2.a().b() == 1) {
            final androidx.emoji2.text.f_2 a2 = androidx.emoji2.text.f_2.a();
            transformation = a2.f(0, transformation.length(), transformation);
        }
        return transformation;
    }
    
    @Override
    public final void onFocusChanged(final View view, final CharSequence charSequence, final boolean b, final int n, final Rect rect) {
        final TransformationMethod transformation = this.transformation;
        if (transformation != null) {
            transformation.onFocusChanged(view, charSequence, b, n, rect);
        }
    }
}
