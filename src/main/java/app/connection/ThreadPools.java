package app.connection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Container for all CymeRen thread pools.
 */
public final class ThreadPools {
    // ThreadGroup for ALL WP threads
    public static final ThreadGroup threadGroup = new ThreadGroup("WPThreadGroup");

    // ThreadPool that will do work in general. Note that there is no upper bound on the #Threads here
    public static final ExecutorService cachedPool =
            Executors.newCachedThreadPool(new NamedThreadFactory("WPWorker"));

    // Single-thread scheduler used as the main thread
    public static final ScheduledExecutorService mainThreadScheduler =
            Executors.newScheduledThreadPool(1, new NamedThreadFactory("WhisperPlayMainThread"));

    /** Runs a task on a new thread of its own, named after the task. */
    public static void executeDetached(final Runnable runnable, final String taskName) {
        Thread thread = new Thread(threadGroup, runnable, taskName);
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs a task on the main thread scheduler.  ThreadName is updated to reflect task name to help with debugging.
     * @param runnable The runnable to run.
     * @param taskName The name to add to the thread name.
     */
    public static void runOnMainThread(final Runnable runnable, final String taskName) {
        // With elapsed 0, the recorded wait is the full time from submission to start. Tasks queue
        // behind each other on the single thread.
        mainThreadScheduler.execute(new PeriodicTask( 0, 0, runnable, "CYMEREN_MAIN_THREAD_TASK_TIME_TO_RUN_", taskName ) );
    }

    /** Runs a task on the ThreadPool. ThreadName is updated to reflect task name to help with debugging.
     * @param runnable The runnable to run.
     * @param taskName The name to add to the thread name.
     */
    public static void runOnPool(final Runnable runnable, final String taskName) {
        // Unlike runOnMainThread, tasks here may run in parallel.
        cachedPool.execute(new PeriodicTask( 0, 0, runnable, "CYMEREN_THREADPOOL_TASK_TIME_TO_RUN_", taskName ) );
    }

    /** Update the label on the current thread.
     * @param threadName  Sets the name of the current thread.
     * @return Previous thread name. Please call ThreadPools.endTask to reset the thread.
     */
    public static String beginTask(String threadName) {
        String prevThreadName = Thread.currentThread().getName();
        // A null name leaves the thread unchanged, but the current name is still returned so
        // endTask can restore it.
        if(threadName != null) {
            // Example: "WP_1_WPWorker_0" with name "scan" becomes "WP_1_WPWorker_0(scan)".
            Thread.currentThread().setName(prevThreadName + "(" + threadName + ")");
            Logger.fine("ThreadUtils", "Start " + Thread.currentThread().getName(), null);
        }
        return prevThreadName;
    }

    // At the end of APIs using this and before returning to the ThreadPool the thread name is reset, else it lives with the old name
    public static void endTask(final String taskName, final String previousThreadName)
    {
        final Thread currentThread = Thread.currentThread( );
        if ( taskName != null )
        {
            Logger.fine( "ThreadUtils", "End " + currentThread.getName( ) + " isInterrupted=" + currentThread.isInterrupted( ), null );
        }

        // Restores the name unconditionally. The task name only controls the log line.
        Thread.currentThread( ).setName( previousThreadName );
    }

    // ThreadFactory for naming pool threads
    public static final class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, so each pool gets a distinct number in its prefix.
         */
        public static final AtomicInteger poolCounter = new AtomicInteger(0);
        public final AtomicInteger threadCounter = new AtomicInteger(0);
        public final String namePrefix;

        public NamedThreadFactory(final String poolName) {
            this.namePrefix = "WP"+
                    '_' +
                    poolCounter.incrementAndGet() +
                    '_' +
                    poolName +
                    '_';
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads join the shared group and are numbered from 0 per factory, e.g.
            // "WP_2_WhisperPlayMainThread_0".
            return new Thread(threadGroup, r, namePrefix + threadCounter.getAndIncrement());
        }
    }
}
