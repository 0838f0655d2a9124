/*
 * Defines the three cloud-state choices as action items, each pairing a view id, a label and an
 * icon with the SynchroState values it covers.
 */
package app.library.dialog;

import app.dialogs2.ActionItem;
import app.dialogs2.GenericActionItem;

import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class CloudStateButtons {
    /**
     * The middle entry is the only one that lists two states, SYNC and PENDING_SYNC.
     */
    public static final ActionItem[] CLOUD_STATES = new ActionItem[]{
            new GenericActionItem<>(R.id.cloud_local, R.string.cloud_local_label, R.drawable.ic_cloud_icon_unsynced, SynchroState.LOCAL),
            new GenericActionItem<>(R.id.cloud_sync, R.string.cloud_synchronized, R.drawable.ic_cloud_icon_synced, SynchroState.SYNC, SynchroState.PENDING_SYNC),
            new GenericActionItem<>(R.id.cloud_remote_btn, R.string.cloud_remote_title, R.drawable.ic_cloud_icon_archived, SynchroState.REMOTE)
    };
}
