/*
 * Broadcast receiver that passes a sync notice's TYPE and FINISHED extras on to the tabbed
 * activity's setting-change handler.
 */
package app.geometry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrovel.android.library.activities.TabbedActivity;

public class TabbedSyncReceiver extends BroadcastReceiver {

    public final TabbedActivity activity;

    public TabbedSyncReceiver(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("TYPE");
        // A missing FINISHED extra counts as false. A missing TYPE is passed on as null.
        boolean finished = intent.getBooleanExtra("FINISHED", false);
        new StringBuilder().append("onReceive[").append(activity.activityType)
                .append("]: ").append(type).append(", finished: ")
                .append(finished).toString();
        activity.onSettingChanged(type, finished);
    }
}
