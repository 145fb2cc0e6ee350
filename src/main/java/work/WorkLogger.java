package work;

import androidx.work.Logger;

/** WorkManager's Logger under the name the copied scheduling classes use: createTag = tagWithPrefix. */
public final class WorkLogger {
    private WorkLogger() {
    }

    public static String createTag(String tag) {
        return Logger.tagWithPrefix(tag);
    }

    public static Logger get() {
        return Logger.get();
    }
}
