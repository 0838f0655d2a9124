package app.core.android.base;

import android.content.Context;

/** A task that runs with a Context (executed by the service registry). */
public interface ContextTask {
    void run(Context context);
}
