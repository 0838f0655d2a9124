package app.reader.controller;

import app.drm.DrmHandler;
import app.drm.lcp.LcpDrmHandler;
import app.drm.lcp.LicenseStatus;
import app.reader.activity.ReaderScreen;
import app.reader.activity.ReaderScreenImpl;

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
        DrmHandler drmHandler = abstractBookPresenter.drm;
        if (drmHandler != null && drmHandler.drmType == DRM.LCP) {
            LicenseStatus licenseStatus = ((LcpDrmHandler) drmHandler).getLicenseStatus(abstractBookPresenter.bookInfos);
            if (licenseStatus != null) {
                ReaderScreen readerScreen = abstractBookPresenter.getReaderController().getReaderScreen();
                LcpActivations lcpActivations = licenseStatus.activations;
                boolean hasReachDeviceLimit = lcpActivations != null && lcpActivations.hasReachDeviceLimit();
                ReaderNavigationView navigationView = ((ReaderScreenImpl) readerScreen).navigationView;
                if (navigationView != null) {
                    navigationView.updateDeactivateItemVisibility(hasReachDeviceLimit);
                }
            }
        }
        abstractBookPresenter.readerView.onBookOpened(abstractBookPresenter.bookInfos, bookReader);
        abstractBookPresenter.pageController.init();
        abstractBookPresenter.pageController.view.reset();
        abstractBookPresenter.submitTask("GotoAnnotationWhenOpeningBook", new ReaderInitTask(abstractBookPresenter, annotation));
        DisplayOptions displayOptions = annotation.displayOptions;
        if (displayOptions != null && displayOptions.view == DisplayView.WEB) {
            abstractBookPresenter.getReaderController().switchToWebView();
        }
    }
}
