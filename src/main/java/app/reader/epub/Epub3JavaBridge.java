/*
 * Receives callbacks from the JavaScript in the book's web view through its @JavascriptInterface
 * methods and forwards them to the reader presenter held in controller. The WebView calls these
 * methods on its own background thread, not the UI thread. Work that touches views is therefore
 * wrapped in a Runnable and posted through readerHost.runOnUi. Other callbacks parse a JSON
 * payload and act on it directly: page starts are mapped to table-of-contents entries, a footnote
 * is shown in a dialog, and pagination is applied. controller must be assigned before the first
 * callback arrives, because every method that uses it dereferences it without a check.
 */
package app.reader.epub;

import app.eula.MathUtils.DialogHelper;
import app.files.AppConfig;
import app.model2.TocEntry;
import app.page.model.PageModel;
import app.reader.callbacks.DialogDismissListener;
import app.reader.callbacks.StringPair;
import app.reader.chrome.ReaderChromeBase;
import app.reader.chrome.ReaderChromeContract;
import app.reader.controller.AbstractBookPresenter;
import app.reader.epub3.abr.AnnotationJsonUpdater;
import app.reader.epub3.abr.HideViewTask;
import app.reader.epub3.abr.OpenLinkTask;
import app.reader.epub3.abr.PageBitmapLoader;
import app.reader.epub3.abr.ShowViewTask;
import app.reader.pagination.BookFileStore;
import app.reader.pagination.OpenBookAction;
import app.reader.pagination.ReadiumReaderPresenter;
import app.reader.pagination.SaveJsonTask;
import app.reader.pagination.StorageProvider2;
import app.reader.panels.ReaderActivityInterface;
import app.reader.readium.ReadiumTocItem;
import app.reader.render.PageModels;

import android.text.Html;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixrovel.android.reader.activities.ImageOverlayActivity;
import com.ixrovel.android.reader.activities.ReadiumWebViewFragment;
import com.ixrovel.android.reader.presenters.TocPresenter;
import com.ixrovel.android.reader.views.EpubWebView;
import com.ixrovel.android.reader.views.readium.ReadiumPageView;
import com.ixrovel.android.reader.views.readium.SnapshotCounter;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringBuilders;
import util.text.TextUtils2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public class Epub3JavaBridge {
   public final ReadiumWebViewFragment fragment;
   public ReadiumReaderPresenter controller;
   public SnapshotCounter snapshotCounter;
   public final EpubWebView webView;

   public Epub3JavaBridge(ReadiumWebViewFragment fragment, EpubWebView webView) {
      this.fragment = fragment;
      this.webView = webView;
   }

   /**
    * Returns the optional "jump" flag of a viewport payload. A missing field gives false through
    * optBoolean's default, and malformed JSON is logged and also gives false.
    */
   public final boolean parseJump(String json) {
      boolean jump;
      try {
         jump = new JSONObject(json).optBoolean("jump");
      } catch (JSONException e) {
         StringBuilders.logError(e, StringBuilders.create(""), "Epub3JavaCallbacks", e);
         jump = false;
      }
      return jump;
   }

   /**
    * The payload maps each content URL to the page where it starts; a non-integer value becomes 0.
    * Each URL is matched to a table-of-contents entry, and every cached page model is then tagged
    * with the entry of the URL that starts at or before that page. If parsing fails partway, the
    * URLs read so far are still used.
    */
   @JavascriptInterface
   public void contentRefUrlsPageComputed(String json) {
      HashMap pagesByUrl = new HashMap<>();

      try {
         JSONObject object = new JSONObject(json);
         Iterator<String> keys = object.keys();

         while (keys.hasNext()) {
            String key = keys.next();
            pagesByUrl.put(key, object.optInt(key, 0));
         }
      } catch (JSONException e) {
         StringBuilders.logError(e, StringBuilders.create(""), "Epub3JavaCallbacks", e);
      }

      TocPresenter tocPresenter = this.controller.tocPresenter;
      java.util.List<PageModel> pageModels = this.controller.pageModelCache.getPageModels();
      HashMap tocItemsByUrl = new HashMap<>();
      Iterator urls = pagesByUrl.keySet().iterator();

      while (urls.hasNext()) {
         String url = (String) urls.next();
         ReadiumTocItem match = null;
         // The flattened table is walked in order, so the first entry whose locator points at the
         // same location as the URL wins.
         ArrayList items = (ArrayList) tocPresenter.flatten(tocPresenter.getTocTable());

         for (int i = 0; i < items.size(); i++) {
            ReadiumTocItem item = (ReadiumTocItem) items.get(i);
            if (TextUtils2.isSameLocation(item.buildLocator().d, url)) {
               match = item;
               break;
            }
         }

         // Null is stored when no entry matches, so pages that fall under that URL end up with no
         // entry.
         tocItemsByUrl.put(url, match);
      }

      // Picks the greatest start page not above the page number. For example, with starts {a:0,
      // b:5, c:12}, page 7 gets b, page 12 gets c, and page 4 gets a.
      for (PageModel pageModel : pageModels) {
         int offset = (int) pageModel.pageNumber;
         String bestUrl = null;
         Integer bestPage = null;

         // the matching url is the one starting closest before or at this page
         for (String url : (Set<String>) pagesByUrl.keySet()) {
            Integer page = (Integer) pagesByUrl.get(url);
            // The comparison is strict, so when two URLs share a start page, the one met first in
            // key iteration keeps it. HashMap gives no fixed order for that iteration.
            if (page != null && page.intValue() <= offset
                  && (bestPage == null || bestPage.intValue() < page.intValue())) {
               bestUrl = url;
               bestPage = page;
            }
         }

         // A page that comes before every start page gets null.
         pageModel.pageLayout = bestUrl != null ? (TocEntry) tocItemsByUrl.get(bestUrl) : null;
      }
   }

   /**
    * Reads x, y, title and content from the payload. Unparseable JSON falls back to an empty title
    * and message, so a blank dialog still appears. The title and content are rendered as HTML.
    */
   @JavascriptInterface
   public void displayFootnote(String json) {
      ReadiumWebViewFragment fragment = this.fragment;
      Objects.requireNonNull(fragment);
      StringPair footnote;

      try {
         JSONObject object = new JSONObject(json);
         footnote = new StringPair(object.optInt("x", 0), object.optInt("y", 0), object.optString("title", ""), object.optString("content", ""));
      } catch (JSONException e) {
         Log.e("Footnote", StringBuilders.create("").append(e.getMessage()).toString(), e);
         footnote = new StringPair(-1, -1, "", "");
      }

      // The flag is raised before the dialog is shown; the dismiss listener is given the fragment.
      fragment.videoPlayer.dialogShowing = true;
      DialogHelper.create(fragment.getContext()).setTitle(Html.fromHtml(footnote.label)).setMessage(Html.fromHtml(footnote.value)).setOnDismissListener(new DialogDismissListener(fragment)).show();
   }

   @JavascriptInterface
   public void getBookmarkData(String json) {
   }

   /**
    * When the image state is ready, the overlay opens at once and the preventDefault flag is
    * cleared. Otherwise a future that loads the page bitmap is published in the static
    * pendingImage slot before the open-link task is posted. It is then run on this callback
    * thread, so the future completes when the loader returns.
    */
   @JavascriptInterface
   public void imageZoomed(String url) {
      ReadiumReaderPresenter presenter = this.controller;
      if (presenter.imageState.isReady()) {
         presenter.readerHost.openImageOverlay(url);
         presenter.defaultPrevented = false;
      } else {
         FutureTask task = new FutureTask<>(new PageBitmapLoader(presenter, url));
         ImageOverlayActivity.pendingImage = task;
         OpenLinkTask openLinkTask = new OpenLinkTask(presenter, url);
         presenter.readerHost.runOnUi(openLinkTask);
         int defaultValue = AppConfig.mode;
         task.run();
      }

   }

   /**
    * Runs directly on the callback thread without posting. readerHost must be a ReadiumReaderView
    * whose pageView is a ReadiumPageView, or the casts throw.
    */
   @JavascriptInterface
   public void notifyInternalLinkJump() {
      ((ReadiumPageView) ((ReadiumReaderView) this.controller.readerHost).pageView).dropBitmapFromPageModel();
      this.controller.pageController.renderer.flush();
   }

   /**
    * The storage JSON is written by SaveJsonTask on the IO scheduler, keeping disk work off this
    * thread. A null data throws at the parameter check before anything is scheduled.
    */
   @JavascriptInterface
   public void notifyStorageChanged(String data) {
      int maxLength = 100;
      TextUtils2.trimTo(data, maxLength);
      BookFileStore fileStore = this.controller.bookPageIndex;
      Objects.requireNonNull(fileStore);
      Intrinsics.checkNotNullParameter(data, "localStorage");
      Schedulers.io().scheduleDirect(new SaveJsonTask(fileStore, data));
   }

   @JavascriptInterface
   public void onContentDidRender() {
      AbstractBookPresenter presenter = this.controller;
      ContentDidRenderTask task = new ContentDidRenderTask(this);
      presenter.readerHost.runOnUi(task);
   }

   @JavascriptInterface
   public void onContentDocumentLoadStart() {
      AbstractBookPresenter presenter = this.controller;
      // The web view's zoom is reset on the UI thread as each new content document starts loading.
      Runnable task = this.webView::resetScale;
      presenter.readerHost.runOnUi(task);
   }

   @JavascriptInterface
   public void onContentLoaded(String json) {
      ReadiumReaderPresenter presenter = this.controller;
      AnnotationJsonUpdater task = new AnnotationJsonUpdater(presenter, json);
      presenter.readerHost.runOnUi(task);
   }

   @JavascriptInterface
   public void onContentWillRender() {
      AbstractBookPresenter presenter = this.controller;
      ContentWillRenderTask task = new ContentWillRenderTask(this);
      presenter.readerHost.runOnUi(task);
   }

   @JavascriptInterface
   public void onLog(String message) {
   }

   @JavascriptInterface
   public void onPageLoaded() {
   }

   /**
    * A payload that fails to parse is logged and no pagination is applied.
    */
   @JavascriptInterface
   public void onPaginationChanged(String json) {
      try {
         org.readium.sdk.android.launcher.model.PaginationInfo pagination = org.readium.sdk.android.launcher.model.PaginationInfo.a(json);
         this.controller.applyPagination(pagination);
      } catch (JSONException e) {
         StringBuilders.logError(e, StringBuilders.create(""), "Epub3JavaCallbacks", e);
      }
   }

   /**
    * Defers the storage provider so its work starts only on subscription, on the IO scheduler. The
    * result goes to OpenBookAction on the main thread. Binding to the chrome activity's lifecycle
    * stops delivery once that lifecycle ends.
    */
   @JavascriptInterface
   public void onReaderInitialized() {
      ReadiumReaderPresenter presenter = this.controller;
      StorageProvider2 provider = new StorageProvider2<>(presenter);
      Observable source = new ObservableDefer<>(provider);
      ReaderActivityInterface readerView = presenter.readerHost;
      // These checks throw with the given names if the host or its chrome is null, before anything
      // subscribes.
      Intrinsics.checkNotNullExpressionValue(readerView, "readerView");
      ReaderChromeContract chrome = readerView.getChrome();
      Intrinsics.checkNotNullExpressionValue(chrome, "readerView.uiController");
      source.compose(((ReaderChromeBase) chrome).activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OpenBookAction<>(presenter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
   }

   /**
    * The settings and styles tasks, and the viewport snapshot tasks below, are posted only while a
    * snapshot counter is attached.
    */
   @JavascriptInterface
   public void onSettingsApplied() {
      if (this.snapshotCounter != null) {
         AbstractBookPresenter presenter = this.controller;
         SettingsAppliedTask task = new SettingsAppliedTask(this);
         presenter.readerHost.runOnUi(task);
      }

   }

   @JavascriptInterface
   public void onStyleSheetsChanged(String json) {
   }

   @JavascriptInterface
   public void onStylesApplied() {
      if (this.snapshotCounter != null) {
         AbstractBookPresenter presenter = this.controller;
         StylesAppliedTask task = new StylesAppliedTask(this);
         presenter.readerHost.runOnUi(task);
      }

   }

   /**
    * Posts the show task unless suppressViewportTask is set, then clears the flag. Only the
    * did-move side resets it, so one suppression covers both the will-move hide and the matching
    * did-move show.
    */
   @JavascriptInterface
   public void onViewportDidMove(String json) {
      ReadiumReaderPresenter presenter = this.controller;
      ShowViewTask showTask;
      if (!presenter.suppressViewportTask) {
         showTask = new ShowViewTask(presenter);
         presenter.readerHost.runOnUi(showTask);
      }

      presenter.suppressViewportTask = false;
      boolean jump = this.parseJump(json);
      if (this.snapshotCounter != null) {
         AbstractBookPresenter current = this.controller;
         ViewportDidMoveTask task = new ViewportDidMoveTask(this, jump);
         current.readerHost.runOnUi(task);
      }

   }

   @JavascriptInterface
   public void onViewportWillMove(String json) {
      ReadiumReaderPresenter presenter = this.controller;
      HideViewTask hideTask;
      if (!presenter.suppressViewportTask) {
         hideTask = new HideViewTask(presenter);
         presenter.readerHost.runOnUi(hideTask);
      }

      boolean jump = this.parseJump(json);
      if (this.snapshotCounter != null) {
         AbstractBookPresenter current = this.controller;
         ViewportWillMoveTask task = new ViewportWillMoveTask(this, jump);
         current.readerHost.runOnUi(task);
      }

   }

   @JavascriptInterface
   public void onViewportWillResize() {
   }

   /**
    * Sets the flag that the ready path of imageZoomed clears again.
    */
   @JavascriptInterface
   public void preventDefault() {
      this.controller.defaultPrevented = true;
   }

   /**
    * Passes the preview outcome and page number to the UI thread unchanged.
    */
   @JavascriptInterface
   public void previewPageFinished(boolean success, int page) {
      AbstractBookPresenter presenter = this.controller;
      ViewportPositionTask task = new ViewportPositionTask(this, success, page);
      presenter.readerHost.runOnUi(task);
   }

   @JavascriptInterface
   public void redrawPageFinished() {
      AbstractBookPresenter presenter = this.controller;
      RenderResetTask task = new RenderResetTask(this);
      presenter.readerHost.runOnUi(task);
   }

   @JavascriptInterface
   public void searchEnded(boolean found) {
   }
}
