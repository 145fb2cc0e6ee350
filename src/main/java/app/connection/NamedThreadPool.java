package app.connection;

/**
 * The task executor under the names the router and the platform core call it by.
 */
public class NamedThreadPool extends TaskExecutor {
    public NamedThreadPool(String name) {
        super(name);
    }

    public void start(int threads, boolean rejectWhenBusy) {
        initialize(threads, rejectWhenBusy);
    }

    public void configure(int threads, boolean rejectWhenBusy) {
        initialize(threads, rejectWhenBusy);
    }

    public void execute(Runnable runnable, String taskName) {
        executeNamed(runnable, taskName);
    }
}
