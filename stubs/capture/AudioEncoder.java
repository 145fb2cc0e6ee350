// Compile-only stand-in for the LG Cast audio capture of Connect SDK (a renderer, not rebuilt): the
// members that a lambda holder of the app (app.tasks.AudioRunnable) names. No job runs it.
package capture;

public class AudioEncoder {
    public int sampleRate;
    public int channelCount;
    public AudioEncoderHandler encoderHandler;
}
