/*
 * Runs a deferred action on a stored target, chosen by an integer kind. Case 1 changes view
 * visibility on the welcome screen. Case 2 saves a queue of strings into SharedPreferences as one
 * separated string. Cases 3 and 5 pass the target to a static helper, and case 4 invokes a stored
 * callback.
 */
package app.tasks;

import android.content.SharedPreferences;
import android.view.View;

import androidx.room.QueryInterceptorDatabase;
import app.binding.ConstraintTextBinding;
import com.pellavik.screen.lite.ui.PdWelcomeActivity;
import com.google.firebase.messaging.SharedPreferencesQueue;
import com.inmobi.media.MediaTaskRunner;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import prompt.PromptDialog;

public final class PrefsRunnable implements Runnable {

    /**
     * Kinds 0 to 4 have their own cases, and every other value notifies the token listener in the
     * default branch.
     */
    public final int kind;
    public final Object target;
    
    public PrefsRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final QueryInterceptorDatabase database = (QueryInterceptorDatabase) this.target;
                Intrinsics.checkNotNullParameter(database, "this$0");
                database.getClass();
                throw null;
            case 1:
                final PdWelcomeActivity activity = (PdWelcomeActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final ConstraintTextBinding binding = activity.binding;
                // The binding is set later than construction. If it is still null,
                // throwUninitializedPropertyAccessException throws with the name binding, so the
                // code below never runs with a null binding.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Shows the start button, subtitleView, and then hides titleView. The
                // binding is re-read before the second change.
                binding.subtitleView.setVisibility(View.VISIBLE);
                final ConstraintTextBinding binding2 = activity.binding;
                if (binding2 != null) {
                    binding2.titleView.setVisibility(View.GONE);
                    break;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 2:
                final SharedPreferencesQueue queue = (SharedPreferencesQueue) this.target;
                // Holding the queue's own lock while iterating and saving means the stored string
                // matches one consistent state of the queue.
                synchronized (queue.internalQueue) {
                    final SharedPreferences.Editor editor = queue.sharedPreferences.edit();
                    final String queueName = queue.queueName;
                    final StringBuilder builder = new StringBuilder();
                    // Every item is followed by the separator, the last one included. Items a and
                    // b with separator comma are stored as a,b, and an empty queue is stored as an
                    // empty string.
                    for (String item : queue.internalQueue) {
                        builder.append(item);
                        builder.append(queue.itemSeparator);
                    }
                    // commit writes synchronously and blocks this thread until the value is saved,
                    // unlike apply.
                    editor.putString(queueName, builder.toString()).commit();
                }
                break;
            case 3:
                final MediaTaskRunner runner = (MediaTaskRunner) this.target;
                MediaTaskRunner.runPending(runner);
                break;
            case 4:
                final Function0 callback = (Function0) this.target;
                final int state = PromptDialog.STATE;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                // The callback is invoked on whatever thread runs this runnable.
                callback.invoke();
                break;
            // Reached by every kind other than 0 to 4.
            default:
                final IUnityAdsTokenListener listener = (IUnityAdsTokenListener) this.target;
                UnityAdsImplementation.notifyTokenListener(listener);
        }
    }
}
