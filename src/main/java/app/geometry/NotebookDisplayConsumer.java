package app.geometry;

import com.ixrovel.android.library.activities.NotebookActivity;

public final class NotebookDisplayConsumer implements f.b.a.d.d_2 {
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
