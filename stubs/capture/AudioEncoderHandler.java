// Compile-only stand-in for the LG Cast audio capture of Connect SDK (a renderer, not rebuilt): the
// members that a lambda holder of the app (app.tasks.AudioRunnable) names. No job runs it.
package capture;

import android.os.Handler;
import android.os.Looper;

public class AudioEncoderHandler extends Handler {
    public AudioEncoderHandler(AudioEncoder encoder, Looper looper, AudioCodec codec) {
        super(looper);
    }
}
