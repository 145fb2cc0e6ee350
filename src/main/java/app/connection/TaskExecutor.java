package app.connection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on a fixed-size pool, numbers them, tracks running ones and can reject work when
 * every thread is busy. initialize must be called before any submission.
 */
public class TaskExecutor implements Executor {
    public String logTag = "TaskExecutor.";
    public ExecutorListener listener;
    public ArrayList pendingTasks;
    public int nextTaskId = 1;
    public final Object lock = new Object();
    public ThreadPoolExecutor threadPool = null;
    public boolean initialized = false;
    public int maxThreads;
    public AtomicInteger activeCount;
    public boolean rejectWhenBusy;

    public TaskExecutor(final String logTagSuffix) {
        this.logTag += logTagSuffix;
    }

    @Override
    public synchronized void execute(Runnable r) {
        Task task = new Task(r);
        enqueue(task);
    }

    // Submit a Runnable with a name that will be logged by this Executor and then update the physical Thread name
    public synchronized void executeNamed(Runnable r, final String taskName) {
        Task task = new Task(r, taskName);
        enqueue(task);
    }

    public synchronized void enqueue(Task task) {
        // Submitting before initialize, or after a completed shutdown, throws
        // IllegalStateException.
        if (!initialized) {
            throw new IllegalStateException("Task Executor not initialized");
        }

        // Check if we can accept more tasks
        synchronized (lock) {
            // Started tasks and those still waiting in the queue both take a thread.
            if (rejectWhenBusy && activeCount.get() + threadPool.getQueue().size() >= maxThreads) {
                throw new RejectedExecutionException("No free threads for execution. #Threads in use :" + activeCount.get() + ". #Total threads :" + maxThreads);
            }
        }

        // Listen for executor task events
        task.taskId = nextTaskId++;
        task.taskListener = listener;
        task.logTag = this.logTag;

        Logger.fine(logTag, "Setting up task# " + task.taskId + " to execute. #Threads in use :" + activeCount.get() + ". #Total threads :" + maxThreads, null);
        // When rejectWhenBusy is false, the unbounded queue accepts every task.
        threadPool.execute(task);
    }

    /**
     * If rejectWhenBusy is set to true and executor has no more capacity left to execute this task, then
     * will throw RejectedExecutionException. Otherwise it will be queued and executed
     *
     * @param rejectWhenBusy
     */
    @Deprecated
    public synchronized void initialize (final int numTasks, final boolean rejectWhenBusy) {
        // A second call is ignored, even with a different size or rejectWhenBusy value.
        if (initialized) {
            Logger.fine(logTag, "Task Executor already initialized. Skipping initialization", null);
            return;
        }

        // Core and maximum are both numTasks, which must be positive. With an unbounded queue the
        // pool never grows past that, and idle threads exit after 60 seconds.
        threadPool = new ThreadPoolExecutor(
                numTasks,
                numTasks,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPools.NamedThreadFactory(this.logTag));
        threadPool.allowCoreThreadTimeOut(true);

        maxThreads = numTasks;

        synchronized (lock) {
            pendingTasks = new ArrayList();
            activeCount = new AtomicInteger(0);
        }

        listener = new ExecutorListener();

        // Both flags are set under this object's monitor, as enqueue runs, so no submission sees
        // one without the other.
        this.initialized = true;
        this.rejectWhenBusy = rejectWhenBusy;
    }

    // Shutdown with timeouts: first wait for a clean finish, then cancel running tasks and wait for the rest
    public synchronized void shutdown(final long cleanMsWait, final long forceMsWait) {
        // A repeated call, or a call before initialize, only logs and returns.
        if (threadPool == null || threadPool.isShutdown()) {
            Logger.info(logTag, "Executor Service was already shutdown", null);
            return;
        }

        // Initiate the executor shutdown and allow the executor to process tasks that are pending
        threadPool.shutdown();

        // A zero or negative clean wait skips the first wait.
        if (cleanMsWait > 0) {
            try {
                threadPool.awaitTermination(cleanMsWait, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger.warning(logTag, "Interrupted waiting for Server termination", e);
                Thread.currentThread().interrupt();
            }
        }

        // Only when tasks remain after the clean wait is bookkeeping stopped. A null pendingTasks
        // makes later start and complete callbacks only log.
        if (!threadPool.isTerminated()) {
            // Cancel the pending tasks
            synchronized (lock) {
                if (pendingTasks != null && !pendingTasks.isEmpty()) {
                    for (Iterator iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
                        Task task = (Task) iterator.next();
                        task.cancel();
                    }
                }
                pendingTasks = null;
            }

            // Wait for the executor to terminate
            long forceWaitTime = forceMsWait - cleanMsWait;
            // Skipped if the first wait was interrupted, because the interrupt flag was restored
            // there.
            if (forceWaitTime > 0 && !Thread.currentThread().isInterrupted()) {
                try {
                    threadPool.awaitTermination(forceWaitTime, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Logger.warning(logTag, "Interrupted waiting for Server termination", e);
                    Thread.currentThread().interrupt();
                }
            }
        }

        // cleanup all the data structures
        threadPool = null;

        // Clearing the flag lets a later initialize build a new pool. The pending list and counter
        // are rebuilt there.
        this.initialized = false;
    }

    /**
     * Keeps activeCount and pendingTasks in step, always changing both together under lock.
     */
    public final class ExecutorListener implements TaskListener {
        // Task state management methods called by the tasks
        public final void onTaskStart(final Task task) {

            synchronized (lock) {
                // After a forced shutdown the list is null, so the task is neither counted nor
                // tracked.
                if (pendingTasks == null) {
                    Logger.fine(logTag, "Executor shutdown already. Could not execute task: " + task.taskId +
                            ". #Threads in use :" + activeCount + ". #Total threads :" + maxThreads, null);
                } else {
                    activeCount.incrementAndGet();
                    pendingTasks.add(task);
                }
            }
        }

        public final void onTaskComplete(final Task task) {

            synchronized (lock) {
                if (pendingTasks == null) {
                    Logger.fine(logTag, "Executor shutdown already. Not removing task : " + task.taskId +
                            ". #Threads in use :" + activeCount + ". #Total threads :" + maxThreads, null);
                } else {
                    activeCount.decrementAndGet();
                    pendingTasks.remove(task);
                }
            }
        }
    }

    // Task listener that will be implemented by Executor
    public interface TaskListener {
    }


    // Wrapper Task class that wraps a runnable to allow for rejecting tasks and cancelling tasks
    public static class Task implements Runnable {
        /**
         * Wraps a Runnable to rename its thread and report start and completion to the executor's
         * listener.
         */
        public String taskName;
        public int taskId;
        public Runnable runnable;
        public TaskListener taskListener;
        public String logTag;

        public Task() {
        }

        public Task(Runnable r) {
            this.runnable = r;
        }

        public Task(Runnable r, String taskToExecute) {
            this.runnable = r;
            this.taskName = taskToExecute;
        }

        // Task named for the UDP reader's receive loop; the argument is not used
        public Task(int variant) {
            this.taskName = "TUdpReader-Receive";
        }

        public void invoke() {
            if (this.runnable != null) {
                this.runnable.run( );
            }
        }

        // Suffix appended to the thread name, empty when the task has no name
        public final String getNameSuffix() {
            // An unnamed task yields an empty suffix, so the label is just "#id".
            if (taskName == null) {
                return "";
            }
            final StringBuilder builder = new StringBuilder( );
            builder.append("_");
            builder.append(taskName);
            return builder.toString( );
        }

        public void cancel() {
        }

        /**
         * Appends the task ID and task name to the thread name and ensures its reset after exiting.
         * Adds the call to the task listener
         */
        @Override
        public final void run()
        {
            // Example: task 7 named "scan" gets the label "#7_scan", and the thread name gains
            // "(#7_scan)". endTask receives only the suffix, which decides logging.
            final String threadName = getNameSuffix();

            final StringBuilder builder = new StringBuilder( );
            builder.append( "#" );
            builder.append( taskId );
            builder.append( threadName );
            final String prevName = ThreadPools.beginTask( builder.toString( ) );
            try {
                // The listener is cast to ExecutorListener. A failed cast is a RuntimeException
                // and is caught below.
                if (this.taskListener != null) {
                    ((ExecutorListener) this.taskListener).onTaskStart(this);
                }
                invoke();
            } catch (Exception e) {
                // Exceptions from the task are logged and swallowed, so the pool thread survives
                // and completion is still reported.
                Logger.severe(logTag, "Exception when executing task with ID :" + taskId, e);
                if (this.taskListener != null) {
                    Logger.severe(logTag, "Error executing task :" + taskId + ". Error Code :" + 0, null);
                }
            } finally {
                // A failure in the completion callback is logged so the thread name is still
                // restored.
                try {
                    if (this.taskListener != null) {
                        ((ExecutorListener) this.taskListener).onTaskComplete(this);
                    }
                } catch (Exception e) {
                    Logger.severe(logTag, "Exception when completing task with ID :" + taskId, e);
                }

                ThreadPools.endTask( threadName, prevName );
            }
        }
    }
}
