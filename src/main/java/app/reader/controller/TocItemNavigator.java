/*
 * Runnable that sends the TOC presenter's reader to a table-of-contents entry's location, or logs
 * a warning and stays put when that location is blank.
 */
package app.reader.controller;

import android.util.Log;

import com.ixrovel.android.reader.presenters.TocPresenter;

import app.model2.TocEntry;
import org.apache.commons.lang3.StringUtils;

public class TocItemNavigator implements Runnable {
    public final TocPresenter tocPresenter;
    public final TocEntry tocItem;

    public TocItemNavigator(TocPresenter tocPresenter2, TocEntry tocItem2) {
        this.tocPresenter = tocPresenter2;
        this.tocItem = tocItem2;
    }

    @Override
    public void run() {
        this.tocItem.getTitle();
        this.tocItem.getLocation();
        // isBlank covers null, empty and whitespace-only strings alike, so a location of " " is
        // logged rather than passed to gotoPosition.
        if (StringUtils.isBlank(this.tocItem.getLocation())) {
            Log.w("TocPresenter", " Cannot go to Toc Item since location is null or empty!");
        } else {
            this.tocPresenter.reader.gotoPosition(this.tocItem.getLocation(), true);
        }
    }
}
