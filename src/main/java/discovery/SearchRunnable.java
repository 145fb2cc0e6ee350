/*
 * Runnable that makes the owning RegistrarService announce its discovery records. forceRefresh is
 * always false, because the only constructor sets it that way.
 */
package discovery;

public final class SearchRunnable implements Runnable {
    public final RegistrarService owner;
    public final boolean forceRefresh;

    public SearchRunnable(final RegistrarService owner) {
        super();
        this.owner = owner;
        this.forceRefresh = false;
    }

    @Override
    public final void run() {
        owner.announceDiscoveryRecords(forceRefresh);
    }
}
