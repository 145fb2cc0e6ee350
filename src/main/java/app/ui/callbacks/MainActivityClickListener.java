package app.ui.callbacks;

import android.view.View;

import com.pellavik.screen.lite.ui.MainActivity;

/**
 * Keeps no state, so one instance can serve any view.
 */
public final class MainActivityClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The click only reads MainActivity's static state.
        int state = MainActivity.initialState;
    }
}
