package app.library.request;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's back stack of visited locations (each state: the location and its label). The reader saves
 * states and position across a restart; Back pops the last location and goes to it.
 */
public class LocationHistory {
    public final List<Pair<String, String>> states = new ArrayList<>();
    public int position = -1;
    public int size;
    public Listener listener;
    /** The location that the listener loads on reload. */
    public String current;

    /** Told to load the history's current location again. */
    public interface Listener {
        void onReload(LocationHistory history);
    }

    /** Removes the last location and returns it, or null when the history is empty. */
    public synchronized String pop() {
        if (this.states.isEmpty()) {
            return null;
        }
        Pair<String, String> last = this.states.remove(this.states.size() - 1);
        this.size = this.states.size();
        this.position = Math.min(this.position, this.size - 1);
        return last.first;
    }

    /** Makes the given location the current one and has the listener load it. */
    public void goTo(String location) {
        this.current = location;
        if (this.listener != null) {
            new ReloadRunnable(this).run();
        }
    }
}
