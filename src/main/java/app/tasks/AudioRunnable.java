/*
 * Runs a deferred action chosen by kind, with a target and an extra argument whose type depends on
 * the kind. The default branch is the whole body of an audio encoding thread. It raises the
 * thread's priority and releases a latch so the thread that started it can continue. It then
 * builds and prepares an AudioCodec, attaches an AudioEncoderHandler bound to this thread's Looper
 * to the encoder, and blocks in the message loop. Once the loop is quit it stops and releases the
 * codec.
 */
package app.tasks;

import android.media.MediaCodec;
import android.os.Looper;
import android.os.Process;

import androidx.room.QueryInterceptorDatabase;
import app.util.DebugFlags;
import capture.AudioCodec;
import capture.AudioEncoder;
import capture.AudioEncoderHandler;
import com.applovin.exoplayer2.playback.PlaybackEventListener;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CountDownLatch;

public final class AudioRunnable implements Runnable {

    /**
     * Kinds 0 and 1 have their own cases, and every other value runs the encoding thread body.
     */
    public final int kind;
    public final Object target;
    public final Object arg; // String, Exception or CountDownLatch depending on kind

    public AudioRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final QueryInterceptorDatabase database = (QueryInterceptorDatabase) this.target;
                final String sql = (String) this.arg;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(sql, "$sql");
                database.getClass();
                throw null;
            case 1: {
                // Forwards the exception in arg to the notifier held in target.
                PlaybackEventListener.Notifier.notifyError((PlaybackEventListener.Notifier) this.target, (Exception) this.arg);
                break;
            }
                
            default:
                final AudioEncoder encoder = (AudioEncoder) this.target;
                final CountDownLatch countDownLatch = (CountDownLatch) this.arg;
                DebugFlags.logVerbose("executeAudioEncoding");
                // Raises the current thread's scheduling priority; in Android's scheme, more
                // negative values are more urgent.
                Process.setThreadPriority(-16);
                // The latch is counted down before the codec is opened, so a thread awaiting it
                // resumes as soon as this thread is running at its new priority. It does not wait
                // for the codec to be ready, and it resumes even if codec creation fails.
                countDownLatch.countDown();
                
                final int mSampleRate = encoder.sampleRate;
                final int mChannelCount = encoder.channelCount;
                final int mAudioBitrate = 131072;

                DebugFlags.logVerbose("open (bitrate=%d, sampleRate=%d, channelCount=%d)", mAudioBitrate, mSampleRate, mChannelCount);
                AudioCodec createAudioCodec;
                // If construction or prepare throws, the exception is logged and the codec stays
                // null. No looper or handler is then set up, the thread returns, and
                // encoder.encoderHandler keeps whatever value it had before.
                try {
                    createAudioCodec = new AudioCodec(mSampleRate, mChannelCount);
                    createAudioCodec.prepare();
                } catch (Exception e) {
                    DebugFlags.logException(e);
                    createAudioCodec = null;
                }
                if (createAudioCodec != null) {
                    // Looper.prepare must come before Looper.myLooper so the handler is bound to
                    // this thread's queue. Looper.loop blocks until that looper is quit, so the
                    // close steps below run only after the loop ends.
                    Looper.prepare();
                    encoder.encoderHandler = new AudioEncoderHandler(encoder, Looper.myLooper(), createAudioCodec);
                    Looper.loop();

                    DebugFlags.logVerbose("close");
                    // The field is read again before stop and before release, in that order, and
                    // cleared afterwards so the released codec is not used again.
                    MediaCodec mediaCodec = createAudioCodec.mediaCodec;
                    if (mediaCodec != null) {
                        mediaCodec.stop();
                    }
                    MediaCodec mediaCodec2 = createAudioCodec.mediaCodec;
                    if (mediaCodec2 != null) {
                        mediaCodec2.release();
                    }
                    createAudioCodec.mediaCodec = null;
                }
                break;

        }
    }
}
