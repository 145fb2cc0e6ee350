package platform;

import android.content.Context;

/**
 * The Android context the platform runs in.
 */
public class PlatformContext {
    /**
     * Final, so the Android context stays fixed for this object's lifetime.
     */
    public final Context context;

    public PlatformContext(Context context) {
        this.context = context;
    }
}
