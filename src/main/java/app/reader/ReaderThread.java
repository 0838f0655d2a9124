/*
 * Runs reader tasks one at a time on a dedicated thread, which takes them from a priority queue
 * and executes each one that is not marked cancelled. A static current field points at the running
 * instance. Constructing a new thread first asks the previous one to finish. run() interrupts any
 * previous thread and then holds a shared static lock for its whole loop, so two loops never
 * overlap. finishAndWait clears the accepting flag and empties the queue. It then queues an
 * optional last task and a finish marker, and blocks up to 4.9 seconds for the marker to run.
 */
package app.reader;

import app.reader.open.PrioritizedTask;

import android.util.Log;

import com.ixrovel.android.reader.ThreadInstanceAlreadyExistsException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Thread for the reader tasks.
 * Only one such thread runs at a time.
 */
public class ReaderThread extends Thread {

    /**
     * The caller waits here until the loop runs the finish marker or 4900 ms pass; an interrupt
     * ends the wait early and is swallowed. Because the queue is a PriorityBlockingQueue, the
     * final task and the marker are taken in the tasks' natural ordering, not in the order they
     * were added.
     */
    public synchronized void finishAndWait(PrioritizedTask taskToExecuteOnFinish) {
        accepting = false;
        ((TaskQueue<PrioritizedTask>) tasks).tasks.clear();
        if (taskToExecuteOnFinish != null) {
            ((TaskQueue<PrioritizedTask>) tasks).tasks.add(taskToExecuteOnFinish);
        }
        // The latch lets this call block until the loop thread reaches the marker.
        final CountDownLatch latch = new CountDownLatch(1);
        PrioritizedTask finishTask = new PrioritizedTask() {

            @Override
            public void execute() {
                // Setting finished makes the loop clear the queue and exit on its next pass.
                finished = true;
                latch.countDown();
            }
        };
        finishTask.label = "FINISH TASK";
        ((TaskQueue<PrioritizedTask>) tasks).tasks.add(finishTask);
        try {
            // The timeout keeps the caller from blocking forever if the loop is stuck, was never
            // started or has already stopped.
            latch.await(4900, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // noop here
        }
    }

    /**
     * Incremented by each constructor to give threads distinct names, e.g. BookReaderThread-1,
     * then BookReaderThread-2.
     */
    public static int threadCount = 0;

    /**
     * Set by run() once it holds LOCK, and cleared in its finally block only if it still points at
     * that same thread.
     */
    public static ReaderThread current;  // only one thread is allowed at a time

    /**
     * Held by run() for its whole loop, so a new thread's loop starts only after the previous one
     * has left.
     */
    public static final Object LOCK = new Object();

    public final TaskSource<PrioritizedTask> tasks;
    public final String threadName;
    /**
     * Set true at construction and false by finishAndWait.
     */
    public boolean accepting;
    /**
     * Once true, ends the loop; it is also set whenever run() exits.
     */
    public boolean finished;

    /**
     * Before taking its numbered name, waits on the caller's thread, up to 4.9 s, for the current
     * reader thread (if any) to drain and stop.
     */
    public ReaderThread() throws ThreadInstanceAlreadyExistsException {
        super("BookReaderThread-" + (++threadCount));
        ReaderThread previous = current;
        if (previous != null) {
            // shut down the current thread before creating a new one
            previous.finishAndWait(null);
        }
        threadName = getName();
        tasks = new TaskQueue<>();
        finished = false;
        accepting = true;
    }

    /**
     * Returns the running thread's name, or null when no loop is active; callers compare it with
     * the name of a thread they hold.
     */
    public static String currentThreadName() {
        Thread thread = current;
        return thread != null ? thread.getName() : null;
    }

    /**
     * Waits at most 10 ms for a task, so the loop rechecks finished and the interrupt flag often.
     * Returns null on timeout or on any failure, and logs only interruptions.
     */
    public final PrioritizedTask pollTask() {
        PrioritizedTask task = null;
        try {
            task = ((TaskQueue<PrioritizedTask>) tasks).tasks.poll(10, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.e(threadName, "" + e.getMessage(), e);
        } catch (Exception e) {
        }
        return task;
    }

    @Override
    public void run() {
        String startMessage = "Before Run BookReaderThread: " + this;
        // Interrupting the previous thread makes its loop break at its next interrupt check, which
        // releases LOCK so this one can proceed.
        Thread previous = current;
        if (previous != null) {
            previous.interrupt();
        }
        synchronized (LOCK) {
            current = this;
            String instanceMessage = "==== INSTANCE before try: " + this;
            try {
                while (true) {
                    // Each pass honours finished first, clearing what remains queued, then checks
                    // the interrupt flag before and after polling.
                    if (finished) {
                        ((TaskQueue<PrioritizedTask>) tasks).tasks.clear();
                        break;
                    }
                    if (((TaskQueue<PrioritizedTask>) tasks).tasks.size() > 0) {
                        ((TaskQueue<PrioritizedTask>) tasks).tasks.size();
                    }
                    if (isInterrupted()) {
                        break;
                    }
                    PrioritizedTask task = pollTask();
                    if (isInterrupted()) {
                        break;
                    }
                    if (task != null) {
                        boolean cancelled;
                        // The cancelled flag is read while holding the task's monitor.
                        synchronized (task) {
                            cancelled = task.cancelled;
                        }
                        if (!cancelled) {
                            String label = task.label;
                            // Tasks without a label are logged under their class's simple name.
                            if (label == null) {
                                label = task.getClass().getSimpleName();
                            }
                            final long startTime = System.currentTimeMillis();
                            // A failing task is logged with its label and elapsed time, and the
                            // loop moves on to the next task.
                            try {
                                task.execute();
                                final long endTime = System.currentTimeMillis();
                            } catch (Exception e) {
                                final long endTime = System.currentTimeMillis();
                                Log.e(threadName, "MRA-836 >>> Error from task: " + label + " <<<<<<<<<<<<<<<< in " + (endTime - startTime) + " ms", e);
                            }
                        } else {
                            if (StringUtils.startsWith(task.label, "PageRendererTask")) {
                                String cancelMessage = "MRA-836 >>> Rendering task is CANCELLED: " + System.identityHashCode(task) + " - " + task;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(threadName, "" + e.getMessage(), e);
            } finally {
                // However the loop ended (finish, interrupt or error), the thread is marked
                // finished, and the static pointer is cleared unless another thread already
                // replaced it.
                finished = true;
                if (current == this) {
                    current = null;
                }
            }
        }
    }

    /**
     * Marker type for the task container; the code reaches the queue by casting to TaskQueue.
     */
    public interface TaskSource<T> {
    }

    /**
     * Wraps an unbounded PriorityBlockingQueue, so tasks come out in natural order and must be
     * Comparable.
     */
    public static class TaskQueue<T> implements TaskSource<T> {
        public final BlockingQueue<T> tasks;

        public TaskQueue() {
            tasks = new PriorityBlockingQueue<>();
        }
    }
}
