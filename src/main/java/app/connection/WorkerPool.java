package app.connection;

/**
 * The task executor as the platform core and the discovery manager name it.
 */
public class WorkerPool extends NamedThreadPool {
    public WorkerPool(String name) {
        super(name);
    }
}
