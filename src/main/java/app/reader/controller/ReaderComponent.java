/*
 * Base for reader helpers that keep only the presenter and reach its services, engine, controller
 * and UI thread through it. Each getter reads the presenter at call time, not at construction, so
 * it sees the presenter's current state.
 */
package app.reader.controller;

import app.cloud.CloudServiceBase;
import app.device.ids.DialogHost;
import app.reader.chrome.ReaderChromeBase;
import app.reader.panels.ReaderActivityInterface;
import app.reader.open.PrioritizedTask;

import com.hw.cookie.ebookreader.engine.BookReader;

import app.annotation.service.AnnotationRepository;

public abstract class ReaderComponent {
    public final AbstractBookPresenter reader;

    public ReaderComponent(AbstractBookPresenter abstractBookPresenter) {
        this.reader = abstractBookPresenter;
    }

    /**
     * Delegates to the presenter's submitTask and returns the task handle it gives back.
     */
    public PrioritizedTask createTask(String str, Runnable runnable) {
        return this.reader.submitTask(str, runnable);
    }

    public CloudServiceBase getProfile() {
        return this.reader.services.getCloudService();
    }

    public AnnotationRepository getSession() {
        return this.reader.services.getAnnotationRepository();
    }

    public BookReader getBookReader() {
        return this.reader.getBookReader();
    }

    public boolean isInitialized() {
        return this.reader.isInitialized();
    }

    public ReaderActivityInterface getReaderController() {
        return this.reader.getReaderController();
    }

    /**
     * Requires the controller's host to be a ReaderChromeBase, and returns that host's activity as
     * the dialog host.
     */
    public DialogHost getRenderer() {
        return ((ReaderChromeBase) getReaderController().getHost()).activity;
    }

    public void postToHandler(Runnable runnable) {
        this.reader.readerView.runOnUiThread(runnable);
    }
}
