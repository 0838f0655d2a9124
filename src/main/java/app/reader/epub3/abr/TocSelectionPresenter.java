/*
 * Table-of-contents presenter that finds a page's TOC entry by matching spine items, and gives
 * every entry an empty label.
 */
package app.reader.epub3.abr;

import app.page.model.PageModel;

import app.model2.TocEntry;
import app.reader.controller.AbstractBookPresenter;
import app.reader.readium.ReadiumBookReader;
import app.reader.readium.ReadiumTocItem;
import app.reader.readium.ReadingLocation;

import com.ixrovel.android.reader.presenters.TocPresenter;

import java.util.List;

import org.readium.sdk.android.SpineItem;
import org.apache.commons.lang3.StringUtils;

/**
 * TOC presenter for the Readium 3 reader.
 */
public class TocSelectionPresenter extends TocPresenter<ReadiumTocItem> {
    public TocSelectionPresenter(AbstractBookPresenter bookPresenter) {
        super(bookPresenter);
    }

    @Override
    public ReadiumBookReader getBookReader() {
        return (ReadiumBookReader) super.getBookReader();
    }

    @Override
    public TocEntry getItemForPosition(PageModel pageHolder) {
        if (!hasToc()) {
            return null;
        }
        ReadingLocation location = new ReadingLocation(pageHolder.href, true);
        List<TocEntry> toc = flatten(getTocTable());
        for (int i = 0; i < toc.size(); i++) {
            TocEntry entryWrapper = toc.get(i);
            ReadiumTocItem entry = (ReadiumTocItem) entryWrapper;
            String baseHref = entry.getBaseHref();
            SpineItem spineItem = getBookReader().getSpineItemByHref(baseHref);
            if (spineItem != null && StringUtils.equals(spineItem.getIdRef(), location.idref)) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public String getLabel(TocEntry item) {
        return "";
    }
}
