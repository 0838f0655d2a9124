package app.files;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A timing logger: records named steps with the time since the previous one, and logs them all
 * (with the total) under its tag when it ends.
 */
public class Logger2 {
    public final String tag;
    public final String label;
    public final long start;
    public long last;
    public final List<String> splits = new ArrayList<>();
    public boolean ended;

    public Logger2(String tag, String label) {
        this.tag = tag;
        this.label = label;
        this.start = SystemClock.elapsedRealtime();
        this.last = this.start;
    }

    /** Records a step: its name and the milliseconds since the previous step. */
    public void addSplit(String splitLabel) {
        long now = SystemClock.elapsedRealtime();
        splits.add(splitLabel + ": " + (now - last) + " ms");
        last = now;
    }

    public void mark(String splitLabel) {
        addSplit(splitLabel);
    }

    public void step(String splitLabel) {
        addSplit(splitLabel);
    }

    public void split(String splitLabel) {
        addSplit(splitLabel);
    }

    public void log(String message) {
        Log.d(tag, label + ": " + message);
    }

    /** Logs the steps and the total time (once). */
    public void end() {
        if (ended) {
            return;
        }
        ended = true;
        Log.d(tag, label + ": begin");
        for (String split : splits) {
            Log.d(tag, label + ":      " + split);
        }
        Log.d(tag, label + ": end, " + (SystemClock.elapsedRealtime() - start) + " ms");
    }

    public void finish() {
        end();
    }

    public void stop() {
        end();
    }

    public void close() {
        end();
    }
}
