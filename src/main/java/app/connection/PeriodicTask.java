package app.connection;

/**
 * Runnable that represents a scheduled task.
 *
 * It records the time waited before each run and renames the thread while the task runs.
 */
public final class PeriodicTask implements Runnable {
    public final String tag;
    public final String threadName;
    public final Runnable delegate;
    public long startMicros;
    public long elapsedMicros;
    public final long thresholdMicros;

    /**
     * elapsed and threshold are in microseconds, matching the nanoTime/1000 clock.
     */
    public PeriodicTask(final long elapsed, final long threshold, final Runnable r, final String tag, final String threadName) {
        this.tag = tag;
        this.threadName = threadName;
        this.delegate = r;
        this.thresholdMicros = threshold;
        this.startMicros = System.nanoTime( ) / 1000;

        // Time to subtract from the measured wait of the first run
        this.elapsedMicros = elapsed;
    }

    @Override
    public final void run() {
        // Record the time waited before this run
        final long now = System.nanoTime( ) / 1000;
        // Example: built at 1000 µs with elapsed 200 and first run at 5000 µs, the recorded wait
        // is 3800.
        long timeToRun = (now - startMicros - elapsedMicros);
        Logger.recordTimer( null, tag, Logger.Metrics.MetricKind.ADD_TIMER, timeToRun);

        // Rename thread while actually doing work
        final String prevThreadName;
        prevThreadName = ThreadPools.beginTask(threadName);
        try {
            this.delegate.run( );
        } finally {
            ThreadPools.endTask(threadName, prevThreadName);

            // Update the start for the next run
            startMicros = System.nanoTime( ) / 1000;
            // Later runs time the wait from the end of this run and subtract the threshold instead
            // of the initial elapsed value.
            elapsedMicros = thresholdMicros;
        }
    }
}
