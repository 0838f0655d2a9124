/*
 * Broadcast receiver that, on any intent, reports a BOOK setting change with the flag true to the
 * library activity and resets the store sync button icon.
 */
package app.geometry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class LibrarySyncReceiver extends BroadcastReceiver {

    public final LibraryActivity activity;

    public LibrarySyncReceiver(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onSettingChanged("BOOK", true);
        activity.resetIconView(R.id.store_server_synchro_btn);
    }
}
