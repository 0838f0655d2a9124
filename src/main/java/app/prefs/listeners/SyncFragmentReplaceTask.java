/*
 * Runnable that fills the sync settings screen. It stores the current cloud service on the
 * activity, then swaps a new CloudSyncPreferences fragment into the content area.
 */
package app.prefs.listeners;

import androidx.fragment.app.FragmentTransaction;

import com.ixrovel.android.prefs.activities.EditIxrovelSyncPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class SyncFragmentReplaceTask implements Runnable {
    public final EditIxrovelSyncPreferences syncPreferences;

    public SyncFragmentReplaceTask(EditIxrovelSyncPreferences editIxrovelSyncPreferences) {
        this.syncPreferences = editIxrovelSyncPreferences;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EditIxrovelSyncPreferences editIxrovelSyncPreferences = this.syncPreferences;
        editIxrovelSyncPreferences.cloudAccount = editIxrovelSyncPreferences.app.getCloudService();
        FragmentTransaction transaction = editIxrovelSyncPreferences.getSupportFragmentManager().beginTransaction();
        CloudSyncPreferences fragment = new CloudSyncPreferences();
        // The fragment is registered as the activity's cloud account listener, and its hide flag
        // is copied from firstSync, before commit. Commit is applied later, so both are set before
        // the fragment attaches.
        editIxrovelSyncPreferences.cloudAccountListener = fragment;
        fragment.hideCloudAccount = editIxrovelSyncPreferences.firstSync;
        transaction.replace(R.id.content_wrapper, fragment);
        transaction.commit();
    }
}
