/*
 * A Readium-specific EPUB3 web view fragment that registers JavaScript bridges in the web view,
 * links them to the book presenter through a ReaderJsApi, and forwards viewer events as Readium
 * JavaScript calls. setupWebView must run before setupViewer, because it creates most bridges that
 * setupViewer then fills with presenter, view and pagination references. setupViewer does its
 * wiring once per fragment and then starts an asynchronous readiness check whose result loads the
 * book on the main thread. Locator, viewer-event and settings calls all go through
 * readiumPresenter, which exists only after setupViewer.
 */
package com.ixrovel.android.reader.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import org.readium.sdk.android.launcher.model.OpenPageRequest;
import app.http.response.RequestHandler;
import app.http.server.LocalHttpServer;
import app.http.server.ResourceLoaderFactory;
import app.reader.callbacks.Epub3WebViewFragment;
import app.reader.callbacks.ReadiumLoadTask;
import app.reader.callbacks.ReadiumLongClickHandler;
import app.reader.callbacks.ReadiumReadyCheck;
import app.reader.epub.Epub3JavaBridge;
import app.reader.epub.MediaOverlayBridge;
import app.reader.epub.ReadiumGestureBridge;
import app.reader.epub.ReadiumReaderView;
import app.reader.epub.ReadiumStorageBridge;
import app.reader.epub.RecordingManager;
import app.reader.epub.SelectionBridge;
import app.reader.epub.TtsBridge;
import app.reader.epub3.abr.AbrHighlightPresenter;
import app.reader.epub3.abr.Epub3AbrPresenter;
import app.reader.chrome.ReaderChromeController;
import app.reader.pagination.AnnotationHighlightPresenter;
import app.reader.pagination.PageAnnotationLoader;
import app.reader.pagination.ReaderJsApi;
import app.reader.epub3.abr.HtmlInjector;
import app.reader.pagination.ReadiumReaderPresenter;
import app.reader.pagination.ReadiumStyleApplier;
import app.reader.readium.DisableGestures;
import app.reader.readium.ReadiumBookReader;

import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.android.reader.views.readium.SnapshotCounter;

import io.reactivex.rxjava3.internal.functions.Functions;

import org.readium.sdk.android.launcher.model.ViewerSettings;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ReadiumWebViewFragment extends Epub3WebViewFragment {
  public static final int DEFAULT_VALUE = 0;
  /**
   * Created in setupViewer. attachServer, detachServer, onViewerReady and onViewerClosed use it
   * without a null check, so they need setupViewer to have run first.
   */
  public ReaderJsApi readiumPresenter;
  public Epub3JavaBridge launcherCallbackHandler;
  /**
   * Unlike the other bridges, this one is created in setupViewer rather than setupWebView, so it
   * stays null until then.
   */
  public ReadiumStorageBridge recordingsCallbackHandler;
  public ReadiumGestureBridge gestureCallbackHandler;
  public TtsBridge ttsCallbackHandler;
  public SelectionBridge selectionCallbackHandler;

  @Override
  public void attachServer(OpenPageRequest locator) {
    // The same call as detachServer; both only hand the locator to updateLocator.
    this.readiumPresenter.updateLocator(locator);
  }

  @Override
  public void onPause() {
    super.onPause();
    // An active recording is stopped whenever the fragment pauses. Before setupViewer the bridge
    // is null and this step is skipped.
    ReadiumStorageBridge storageBridge = this.recordingsCallbackHandler;
    if (storageBridge != null) {
      RecordingManager session = storageBridge.RecordingManager;
      if (session.isRecording) {
        session.stopRecording();
      }
    }
  }

  @Override
  public void onViewerReady() {
    // The JavaScript passes IxrovelReader.notifyPreviewPageFinished as the completion callback.
    // onViewerClosed does the same with the right-hand page.
    this.readiumPresenter.evaluateJavascript("ReadiumSDK.reader.previewPageLeft(IxrovelReader.notifyPreviewPageFinished);");
  }

  @Override
  public void onViewerClosed() {
    this.readiumPresenter.evaluateJavascript("ReadiumSDK.reader.previewPageRight(IxrovelReader.notifyPreviewPageFinished);");
  }

  @Override
  public void applySettings(ViewerSettings settings) {
    ReaderJsApi readerJsApi = this.readiumPresenter;
    // Settings applied before setupViewer are dropped, not queued.
    if (readerJsApi != null) {
      readerJsApi.applySettings(settings);
    }
  }

  @Override
  public void detachServer(OpenPageRequest locator) {
    this.readiumPresenter.updateLocator(locator);
  }

  @Override
  public void setupViewer(Context context, ReadiumReaderView readiumReaderView, Epub3AbrPresenter abrPresenter, ReadiumBookReader readiumBookReader, Pagination pagination) {
    // The cast requires abrPresenter to be a ReadiumReaderPresenter, otherwise it throws
    // ClassCastException.
    ReadiumReaderPresenter presenter = (ReadiumReaderPresenter) abrPresenter;
    // The fragment's lock together with isLoaded makes the wiring run at most once. Later calls do
    // nothing, even with different arguments.
    synchronized (this) {
      if (!isLoaded) {
        Log.w("ReadiumWebViewFragment", "ReadiumWebViewFragment-init");
        videoPlayer = presenter;
        settings = readiumBookReader;
        // One SnapshotCounter is shared by readiumPresenter and the launcher bridge.
        SnapshotCounter snapshotCounter = new SnapshotCounter(presenter, screenshotView);

        // The method references capture the webView and settings objects current at this moment. A
        // web view replaced later would not be seen by ReaderJsApi.
        readiumPresenter = new ReaderJsApi(webView::load, webView.getSettings()::setTextZoom, readiumReaderView);
        readiumPresenter.setSnapshotCounter(snapshotCounter);

        presenter.pageView = pageView;
        presenter.pagination = pagination;
        presenter.setFragment(this);
        readiumReaderView.webView = webView;

        // These bridges come from setupWebView; if it has not run, they are null and these
        // assignments throw.
        launcherCallbackHandler.snapshotCounter = snapshotCounter;
        launcherCallbackHandler.controller = presenter;

        // The activity is reached through the presenter's reader view host. The bridge needs book
        // info, library and page style from the presenter, and is exposed to page scripts as
        // "recordingsCallbacks".
        recordingsCallbackHandler = new ReadiumStorageBridge(((ReaderChromeController) ((ReadiumReaderView) presenter.readerView).host).activity, this.readiumPresenter
                , presenter.bookInfos, presenter.getLibrary(), presenter.getPageStyle());
        this.webView.addJavascriptInterface(recordingsCallbackHandler, "recordingsCallbacks");

        DisableGestures pagingState = readiumReaderView.gesturesDisabled;
        gestureCallbackHandler.controller = presenter;
        gestureCallbackHandler.bridgeHost = readiumReaderView;
        gestureCallbackHandler.pagingState = pagingState;

        selectionCallbackHandler.webPage = readiumReaderView;
        selectionCallbackHandler.reader = presenter;
        // These casts require the presenter's annotation manager, highlight presenter and page
        // settings to be these concrete types.
        selectionCallbackHandler.annotationController = (PageAnnotationLoader) presenter.annotationManager;
        selectionCallbackHandler.highlightPresenter = (AnnotationHighlightPresenter) presenter.highlightPresenter;
        selectionCallbackHandler.context = (ReadiumStyleApplier) presenter.pageSettings;

        ttsCallbackHandler.reader = presenter;
        HtmlInjector handlerSet = new HtmlInjector(true);
        ResourceLoaderFactory resourceLoaderFactory = new ResourceLoaderFactory(this.readiumPresenter);
        this.requestHandler = new RequestHandler(context, readiumBookReader.epubPackage,
            true, handlerSet, resourceLoaderFactory, presenter.bookInfos, presenter.getPageStyle());
        readiumBookReader.bridge = this.readiumPresenter;
        presenter.setReadiumJsApi(this.readiumPresenter);
        if (this.isLegacyApi()) {
          // Only the legacy API path gets a loopback HTTP server. serverPort is a static counter,
          // post-incremented, so if it holds N this server uses N and the next one N+1.
          this.server = new LocalHttpServer("127.0.0.1", Epub3WebViewFragment.serverPort++, this.requestHandler);
        }

        // The readiness check is deferred and runs on an I/O thread. Its result reaches
        // ReadiumLoadTask on the main thread, bound to the fragment lifecycle, and errors go to
        // RxJava's missing-handler default.
        new ObservableDefer<>(new ReadiumReadyCheck(this)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReadiumLoadTask(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        this.webView.setActivity(getActivity());
        this.webView.setPresenter((AbrHighlightPresenter) presenter.highlightPresenter);
        this.webView.setOnLongClickListener(ReadiumLongClickHandler.instance);

        // Set last, so an exception above leaves isLoaded false and a later call redoes the whole
        // wiring.
        isLoaded = true;
      }
    }
  }

  @Override
  @SuppressLint({"AddJavascriptInterface"})
  public void setupWebView() {
    // The parent sets up webView, which every bridge registration below needs.
    super.setupWebView();
    launcherCallbackHandler = new Epub3JavaBridge(this, this.webView);
    // Each name becomes a JavaScript global for pages loaded after registration. The media overlay
    // bridge is registered but kept in no field.
    webView.addJavascriptInterface(launcherCallbackHandler, "LauncherUI");

    gestureCallbackHandler = new ReadiumGestureBridge();
    this.webView.addJavascriptInterface(gestureCallbackHandler, "gestureCallbacks");
    ttsCallbackHandler = new TtsBridge();
    this.webView.addJavascriptInterface(ttsCallbackHandler, "ttsCallbacks");
    selectionCallbackHandler = new SelectionBridge();
    this.webView.addJavascriptInterface(selectionCallbackHandler, "selectionCallbacks");
    webView.addJavascriptInterface(new MediaOverlayBridge(), "mediaOverlayCallbacks");
  }
}
