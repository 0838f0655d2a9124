/*
 * Fills empty DRM-related fields of a BookInfos from a lazily resolved DrmInfoSource and merges
 * the record only when one of them changed. The steps run in order, so a DRM type detected first
 * is seen by the DRM.ADOBE content-id check after it.
 */
package app.drm.info;

import app.annotation.service.BookInfosRepository;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.utils.reader.MissingAdeptIdException;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class DrmInfoUpdater {
    public final DrmInfoRetriever retriever;

    public DrmInfoUpdater(final DrmInfoRetriever retriever) {
        this.retriever = retriever;
    }

    public void applyDrmInfo(final BookInfos bookInfos, final BookInfosRepository bookInfosRepository) {
        if (bookInfos != null && bookInfos.getFormat() != null) {
            System.currentTimeMillis();

            final String mime = bookInfos.getFormatMetadata() != null ? bookInfos.getFormatMetadata().name : null;
            final File file = bookInfos.getFile();
            boolean toUpdate = false;

            // The source is lazy, so the book file is not inspected until a getter below is first
            // called.
            final DrmInfoSource drmInfo = retriever.lazyRetrieve(file, mime);

            if (bookInfos.getDrm() == DRM.UNKNOWN) {
                final DRM drm = drmInfo.getDrm();
                if (drm != DRM.UNKNOWN) {
                    toUpdate = true;
                    bookInfos.drm = drm;
                }
            }

            if (bookInfos.getDrm() == DRM.ADOBE && StringUtils.isEmpty(bookInfos.drmContentId)) {
                toUpdate = true;
                try {
                    bookInfos.drmContentId = drmInfo.getAdeptId();
                } catch (MissingAdeptIdException e) {
                    // Without a content id the book is treated as DRM.NONE; toUpdate is already
                    // true, so this change is merged too.
                    bookInfos.drm = DRM.NONE;
                }
            }

            if (StringUtils.isEmpty(bookInfos.languageCode)) {
                bookInfos.languageCode = drmInfo.getLicenseId();
                toUpdate = true;
            }

            if (StringUtils.isEmpty(bookInfos.getPageLabel())) {
                bookInfos.setPageLabel(drmInfo.getRightsKey());
                toUpdate = true;
            }

            // The capture is always replaced but does not set toUpdate, so on its own it never
            // triggers a merge.
            bookInfos.setCapture(drmInfo.getCapture());

            if (toUpdate) {
                bookInfosRepository.merge(bookInfos);
            }

            System.currentTimeMillis();
        }
    }
}
