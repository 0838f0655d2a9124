/*
 * Base for queued work ordered by integer priority, smaller values comparing lower; subclasses
 * supply execute, and cancel only sets a flag.
 */
package app.reader.open;

import app.ui.UiHandler;

public abstract class PrioritizedTask implements Comparable {
    public boolean cancelled = false;
    public String label;
    public int priority = 10;

    static {
        // instantiated only for its side effects when the class is loaded
        new UiHandler();
    }

    public abstract void execute();

    public synchronized void cancel() {
        this.cancelled = true;
    }

    @Override
    public int compareTo(Object task) {
        // Starts at 1 so a null argument ranks this task after it; for example, priority 10
        // against 5 also returns 1.
        int i = 1;
        if (task != null) {
            PrioritizedTask prioritizedTask = (PrioritizedTask) task;
            int i2 = this.priority;
            int i3 = prioritizedTask.priority;
            if (i3 > i2) {
                i = -1;
            } else {
                i = i2 == i3 ? 0 : i;
            }
        }
        return i;
    }
}
