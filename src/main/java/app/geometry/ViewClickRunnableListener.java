package app.geometry;

import android.view.View;

import app.files.AppConfig;
import app.quickaction.QuickAction;

import com.ixrovel.android.library.activities.FilteredActivity;

public final class ViewClickRunnableListener implements View.OnClickListener {
    public final QuickAction session;
    public final Runnable action;

    public ViewClickRunnableListener(QuickAction session, Runnable action) {
        this.session = session;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable = this.action;
        int i = FilteredActivity.defaultIndex;
        this.session.dismiss();
        int i2 = AppConfig.debugLevel;
        if (runnable != null) {
            runnable.run();
        }
    }
}
