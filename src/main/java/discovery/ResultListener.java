package discovery;

/**
 * The endpoint discovery service as the discovery managers' listener: merge results refresh its subscriptions.
 */
public final class ResultListener extends CallbackManager {
    /**
     * A monitor for callers to synchronize on; nothing in this class locks it.
     */
    public final Object lock = new Object();

    public ResultListener(RegistrarService registrar, CallbackConnectionCache callbackCache) {
        super(registrar, callbackCache);
    }
}
