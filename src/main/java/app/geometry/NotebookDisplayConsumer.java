/*
 * RxJava consumer that ignores the emitted value, redraws the notebook and then clears its
 * refreshing indicator.
 */
package app.geometry;

import com.ixrovel.android.library.activities.NotebookActivity;
import io.reactivex.rxjava3.functions.Consumer;

public final class NotebookDisplayConsumer implements Consumer {
    public final NotebookActivity activity;

    @Override
    public final void accept(Object obj) {
        activity.refreshDisplay();
        activity.setRefreshing(false);
    }

    public NotebookDisplayConsumer(NotebookActivity activity) {
        this.activity = activity;
    }
}
