/*
 * Picks drawable resource ids for a book's synchro and cloud icons. Each document is cast to
 * BookInfos, and ordinary cases go to the base provider.
 */
package app.device.ids;

import app.cache.document.Document2;
import app.cache.synchro.SynchroSource;
import app.cloud.CloudServiceBase;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class BookSynchroIconProvider extends SynchroIconProvider {

    public BookSynchroIconProvider(final CloudServiceBase settings, final SynchroSource<?> synchronizer) {
        super(settings, synchronizer);
    }


    @Override
    public int getSynchroIcon(final SynchroState state, final Document2 book, final boolean big) {
        final BookInfos bookInfos = (BookInfos)book;
        // URMS-protected books that are not yet downloaded always get the download icon, whatever
        // their synchro state; every other book gets the inherited icon.
        return bookInfos.getDrm() == DRM.URMS && !bookInfos.isDownloaded() ? getDownloadIcon(big) :
                super.getSynchroIcon(state, bookInfos, big);
    }

    @Override
    public int getBookIcon(final Document2 book, final boolean big) {
        BookInfos bookInfos = (BookInfos)book;
        // Valid books get the big or small buy icon; invalid books get the download icon.
        return bookInfos.valid ? big ? R.drawable.ic_cloud_icon_buy_big : R.drawable.cloud_icon_buy : getDownloadIcon(big);
    }

}
