package discovery;

import java.util.ArrayList;

/**
 * The endpoint discovery service as the discovery managers' listener: merge results refresh its subscriptions.
 */
public final class ResultListener extends CallbackManager {
    public final Object lock = new Object();

    public ResultListener(RegistrarService registrar, CallbackConnectionCache callbackCache) {
        super(registrar, callbackCache);
    }

    public void onMergeResults(ArrayList results) {
        refreshSubscriptions(results);
    }

    public void announceRecords(ArrayList results) {
        refreshSubscriptions(results);
    }
}
