// Compile-only stand-in for the LG Cast screen-capture recorder (a renderer, not rebuilt): the
// fields that a lambda holder of the app (app.tasks.IntentRunnable) reads.
package capture;

import android.media.MediaRecorder;

public class ScreenRecorder {
    public String tag = "ScreenRecorder ";
    public MediaRecorder mediaRecorder;
}
