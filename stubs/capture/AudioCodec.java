// Compile-only stand-in for the LG Cast audio capture of Connect SDK (a renderer, not rebuilt): the
// members that a lambda holder of the app (app.tasks.AudioRunnable) names. No job runs it.
package capture;

import android.media.MediaCodec;

public class AudioCodec {
    public MediaCodec mediaCodec;

    public AudioCodec(int sampleRate, int channelCount) {
    }

    public void prepare() throws Exception {
        throw new UnsupportedOperationException("LG Cast is not part of this build");
    }
}
