package discovery;

/**
 * SearchRunnable under the name the hosted services use: announces the discovery records again.
 */
public final class ReannounceTask implements Runnable {
    public final SearchRunnable task;

    public ReannounceTask(RegistrarService registrar) {
        this.task = new SearchRunnable(registrar);
    }

    @Override
    public void run() {
        task.run();
    }
}
