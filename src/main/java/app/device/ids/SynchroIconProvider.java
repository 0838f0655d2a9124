/*
 * Chooses the drawable resource for a document's synchronisation status and applies it to a
 * TextView. bindIcon first checks isSynchroEnabled, then reads the state from the supplier and
 * maps it through getSynchroIcon. That method picks among the pending, download, unsynced and
 * alert icons by the state's ordinal, by whether the book counts as synchronised, and by the big
 * flag. A result of 0 means no icon.
 */
package app.device.ids;

import app.cache.document.Document2;
import app.cache.synchro.SynchroSource;
import app.cloud.CloudServiceBase;
import app.eula.MathUtils;
import app.model.ValueSupplier;
import app.ui.ViewUtils;

import android.widget.TextView;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class SynchroIconProvider <T extends Document2> {
    public final CloudServiceBase settings;
    public final SynchroSource<T> synchronizer;

    public SynchroIconProvider(final CloudServiceBase settings, final SynchroSource<T> synchronizer) {
        this.settings = settings;
        this.synchronizer = synchronizer;
    }


    public int getSynchroIcon(final SynchroState state, final T book, final boolean big) {
        final boolean synchronised = !state.isFileRemote() && synchronizer.isSynchronized(book);
        // cases follow the declaration order of SynchroState
        return switch (state.ordinal()) {
            case 3 -> getPendingIcon(big, false);
            case 1, 4 -> getBookIcon(book, big);
            case 0 -> synchronised ? R.drawable.alert_icon_round :
                    big ? R.drawable.ic_cloud_icon_unsynced_big : R.drawable.cloud_icon_unsynced;
            // Besides choosing an icon, this case changes data: a book with a uuid that counts as
            // synchronised is set to REMOTE and merged into the synchronizer. Calling this method
            // can therefore modify both the book and the synchronizer.
            case 2 -> {
                if (book.hasUuid()) {
                    if (synchronised) {
                        book.setSynchroState(SynchroState.REMOTE);
                        synchronizer.merge(book);
                        yield getBookIcon(book, big);
                    } else { yield 0; }
                } else { yield getPendingIcon(big, synchronised); }
            }
            default -> 0;
        };
    }

    /**
     * Ignores the book and always returns the download icon for the requested size.
     */
    public int getBookIcon(final T book, final boolean big) {
        return getDownloadIcon(big);
    }

    public boolean isSynchroEnabled(final T book) {
        if (MathUtils.DialogHelper.isCloudSynchroAvailable() && !settings.isServiceAvailable()) {
            // Annotations depend on settings.canSync(); every other document type depends on
            // settings.hasSyncFeature().
            if (book.getType() == DocumentType.ANNOTATION) {
                return settings.canSync();
            } else {
                return settings.hasSyncFeature();
            }
        } else {
            return false;
        }
    }

    public void bindIcon(final ValueSupplier<SynchroState> stateSupplier, final T book, final TextView view, final boolean big) {
        if (isSynchroEnabled(book)) {
            if (view != null) {
                final SynchroState state = stateSupplier.get();
                if (state != null) {
                    final int icon = getSynchroIcon(state, book, big);
                    // An icon of 0 hides the view instead of setting a drawable. A null state
                    // leaves the view as it was.
                    ViewUtils.setVisibleOrGone(view, icon != 0);
                    if (icon != 0) {
                        ViewUtils.setStartDrawable(view, icon);
                    }
                }
            }
        } else {
            ViewUtils.setGone(view);
        }
    }

    public int getPendingIcon(final boolean big, final boolean synchronised) {
        return synchronised ? R.drawable.alert_icon_round :
            big ? R.drawable.cloud_icon_sync_pending_big : R.drawable.cloud_icon_sync_pending;
    }

    public int getDownloadIcon(final boolean big) {
        return big ? R.drawable.cloud_icon_download_big : R.drawable.cloud_icon_download;
    }
}
