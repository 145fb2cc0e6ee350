package tv;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's TV command: the TV stand-in (TvStandIn) under Robolectric, named by tv.name, for tv.seconds
 * (0 or unset: until SIGTERM or Ctrl-C). Run it inside a network namespace with platform.address=127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartTv {
    @Test
    public void start() throws Exception {
        // Long.getLong gives 0 when tv.seconds is unset or not a number, and 0 runs until SIGTERM
        // or Ctrl-C.
        TvStandIn.run(RuntimeEnvironment.getApplication(), System.getProperty("tv.name", "Living Room TV"),
                Long.getLong("tv.seconds", 0L));
    }
}
