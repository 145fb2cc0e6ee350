/*
 * Watches an EditText and, after text is inserted or replaced, hands the changed span to f on the
 * object from f_2.a(), or for some results of its b() registers a callback through g. That
 * callback holds the EditText weakly and re-enters through reprocessText, which runs f over the
 * whole text and restores the selection around it. Only onTextChanged acts; the other two watcher
 * methods do nothing.
 */
package lantefen;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;

@RequiresApi(19)
public final class EmojiTextWatcher implements TextWatcher {
    public WeakEditTextCallback emojiCallback;
    public final EditText editText;
    public final boolean forceDisabled;
    public boolean enabled;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        // forceDisabled is final and set false only here, so the gate in onTextChanged reduces to
        // enabled and f_2.j being non-null.
        this.forceDisabled = false;
        this.enabled = true;
    }

    public static void reprocessText(@Nullable final EditText editText, final int n) {
        // Only n equal to 1 is handled; any other value, a null view or one not attached to a
        // window does nothing.
        if (n != 1 || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        final Editable editableText = editText.getEditableText();
        // Offsets are read before f runs and are -1 when there is no selection; both present
        // restores a range, one alone restores a cursor there.
        final int selectionStart = Selection.getSelectionStart((CharSequence) editableText);
        final int selectionEnd = Selection.getSelectionEnd((CharSequence) editableText);
        androidx.emoji2.text.f_2.a().f(0, (editableText == null) ? 0 : editableText.length(), editableText);
        if (selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection((Spannable)editableText, selectionStart, selectionEnd);
        }
     	else if (selectionStart >= 0) {
            Selection.setSelection((Spannable)editableText, selectionStart);
        }
        else if (selectionEnd >= 0) {
            Selection.setSelection((Spannable)editableText, selectionEnd);
        }
    }
    @Override
    public final void afterTextChanged(final Editable editable) {
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // before (n2) must not exceed count (n3), so inserts and same-length replacements pass and
        // pure deletions are skipped: typing one letter gives 0 and 1, deleting one gives 1 and 0.
        if (!this.editText.isInEditMode() && !(!this.enabled || (!this.forceDisabled && androidx.emoji2.text.f_2.j == null)) && n2 <= n3 && charSequence instanceof Spannable) {
            final int b = androidx.emoji2.text.f_2.a().b();
            if (b == 0) {
                if (this.emojiCallback == null) {
                    this.emojiCallback = new WeakEditTextCallback(this.editText);
                }
                androidx.emoji2.text.f_2.a().g(this.emojiCallback);
                return;
            }
            // A result of 3 falls through to register the callback just like 0; any value other
            // than 0, 1 or 3 returns without work.
            if (b != 1) {
                if (b != 3) {
                    return;
                }
            }
        	else {
                // Only the new span is passed: at start 5 with count 2 the range is 5 to 7.
                androidx.emoji2.text.f_2.a().f(n, n + n3, (Spannable)charSequence);
                return;
            }
            if (this.emojiCallback == null) {
                this.emojiCallback = new WeakEditTextCallback(this.editText);
            }
            androidx.emoji2.text.f_2.a().g(this.emojiCallback);
        }
    }
    
    @RequiresApi(19)
    public static final class WeakEditTextCallback extends androidx.emoji2.text.f_2.e_2
    {
        /**
         * Held weakly so a pending callback does not keep the EditText reachable; once it is
         * collected, get returns null and reprocessText returns early.
         */
        public final WeakReference editTextRef;
        public WeakEditTextCallback(EditText editText) {
            this.editTextRef = new WeakReference(editText);
        }

        @Override
        public final void b() {
            reprocessText((EditText)this.editTextRef.get(), 1);
        }
    }
}
