/*
 * Wraps a Callable so that each call first records, as a timer value, the time since the wrapper
 * was built. It then runs the callable under a temporarily extended thread name and restores that
 * name even if the callable throws.
 */
package app.connection;

import java.util.concurrent.Callable;

public final class TimedCallable implements Callable<Object> {
    public final Callable callable;
    public long startMicros;
    public final long queueTime;
    public final String threadName;
    public final String timerTag = "CYMEREN_THREADPOOL_TASK_TIME_TO_RUN_";

    public TimedCallable(String threadName, Callable c) {
        this.queueTime = 0;
        this.threadName = threadName;
        this.callable = c;
        this.startMicros = System.nanoTime() / 1000;
    }

    @Override
    public final Object call() throws Exception {
        // Record the time between construction and the start of the call
        final long now = System.nanoTime() / 1000;
        // queueTime is always 0 and startMicros is set only once, so every call measures from
        // construction, not from the previous call.
        long timeToRun = (now - startMicros - queueTime);
        Logger.recordTimer(null, this.timerTag, Logger.Metrics.MetricKind.ADD_TIMER, timeToRun);


        // Rename thread while actually doing work
        String prevThreadName;
        prevThreadName = ThreadPools.beginTask(threadName);
        try{
            Object val = this.callable.call();
            return val;
        } finally {
            // The name is restored before any exception from the callable propagates unchanged to
            // the caller.
            ThreadPools.endTask( threadName, prevThreadName );
        }
    }
}
