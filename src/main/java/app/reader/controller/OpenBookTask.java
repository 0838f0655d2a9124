/*
 * Finishes opening a book once the engine is ready. For an LCP book with a known license state, it
 * first updates the deactivate menu item from the device-limit flag. It then tells the view the
 * book is open, initialises paging, resets the reader and queues ReaderInitTask to move to the
 * starting annotation. The web page is shown last when the annotation's display options ask for
 * the web view.
 */
package app.reader.controller;

import app.drm.activation.DrmSystem;
import app.drm.lcp.LcpDrmPlugin;
import app.drm.lcp.LcpDrmState;
import app.reader.chrome.ReaderChromeBase;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.displayoptions.DisplayView;
import com.ixrovel.android.library.activities.ReaderNavigationView;
import com.ixrovel.drm.lcp.status.request.model.LcpActivations;

import app.display.options.DisplayOptions;

public final class OpenBookTask implements Runnable {
    public final AbstractBookPresenter presenter;
    public final BookReader bookReader;
    public final Annotation annotation;

    public OpenBookTask(AbstractBookPresenter abstractBookPresenter, BookReader bookReader, Annotation annotation) {
        this.presenter = abstractBookPresenter;
        this.bookReader = bookReader;
        this.annotation = annotation;
    }

    public final void run() {
        AbstractBookPresenter abstractBookPresenter = this.presenter;
        BookReader bookReader = this.bookReader;
        Annotation annotation = this.annotation;
        DrmSystem drmHandler = abstractBookPresenter.drmHandler;
        // A null handler or any other DRM kind skips the license check.
        if (drmHandler != null && drmHandler.drm == DRM.LCP) {
            LcpDrmState licenseStatus = ((LcpDrmPlugin) drmHandler).findContext(abstractBookPresenter.bookInfos);
            if (licenseStatus != null) {
                ReaderChromeBase readerScreen = (ReaderChromeBase) abstractBookPresenter.getReaderController().getHost();
                LcpActivations lcpActivations = licenseStatus.activations;
                // A missing activations record is treated as not at the device limit.
                boolean hasReachDeviceLimit = lcpActivations != null && lcpActivations.hasReachDeviceLimit();
                ReaderNavigationView navigationView = readerScreen.navigationView;
                if (navigationView != null) {
                    navigationView.updateDeactivateItemVisibility(hasReachDeviceLimit);
                }
            }
        }
        abstractBookPresenter.readerView.onBookOpened(abstractBookPresenter.bookInfos, bookReader);
        abstractBookPresenter.pageController.init();
        abstractBookPresenter.readerView.resetReader();
        // Moving to the annotation is queued rather than run here, so it is submitted after the
        // view reset above.
        abstractBookPresenter.submitTask("GotoAnnotationWhenOpeningBook", new ReaderInitTask(abstractBookPresenter, annotation));
        DisplayOptions displayOptions = annotation.content;
        if (displayOptions != null && displayOptions.view == DisplayView.WEB) {
            abstractBookPresenter.getReaderController().showWebPage();
        }
    }
}
