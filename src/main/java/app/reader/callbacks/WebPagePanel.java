/*
 * Shows a book's web pages in a WebView panel of the reader. onPanelCreated must run first: it
 * reads the night mode setting, creates the BookPageOpener for the book and attaches the WebView
 * and chrome clients. displayWebPage loads the pages through an RxJava chain and enables the
 * panel, displayPage loads a given url, and finish stops the page server, closes the reader and
 * destroys the WebView. The toolbar menu listener and the night-mode client are inner classes
 * acting on the panel's fields.
 */
package app.reader.callbacks;

import app.device.ids.DialogHost;
import app.download.web.ProgressWebChromeClient;
import app.reader.chrome.ReaderChromeBase;
import app.reader.chrome.ReaderChromeController;
import app.reader.controller.AbstractBookPresenter;
import app.reader.panels.PanelController;
import app.reader.panels.ReaderActivityInterface;
import app.reader.webview.view.ReaderView;
import app.reader.server.BookPageOpener;

import android.view.MenuItem;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.hw.cookie.ebookreader.model.displayoptions.DisplayView;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.view.SafeStdWebView;
import com.ixrovel.android.library.view.reader.Panel;
import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class WebPagePanel extends PanelController implements ReaderView {
    public final ReaderActivityInterface panelHost;
    public BookPageOpener pageController;
    /**
     * Read once in onPanelCreated and not updated elsewhere in this class, so
     * NightModeWebViewClient uses the value from panel creation.
     */
    public boolean nightMode;
    public SafeStdWebView webView;
    public Toolbar toolbar;
    /**
     * When true, loadWebPages does nothing; this class only reads it.
     */
    public boolean loading;

    public WebPagePanel(ViewStub viewStub, ReaderActivityInterface panelHost) {
        super(viewStub);
        this.panelHost = panelHost;
    }

    @Override
    public void onPanelCreated(Panel panel) {
        AbstractBookPresenter bookPresenter = panelHost.getBookPresenter();

        nightMode = bookPresenter.getPageSettings().isNightMode();
        pageController = new BookPageOpener(BookariApplication.instance, this, bookPresenter.bookInfos);
        toolbar = (Toolbar) getPanel().findView(R.id.webpage_toolbar_actionbar);

        webView = (SafeStdWebView) getPanel().findView(R.id.web);
        ProgressBar progressBar = (ProgressBar) getPanel().findView(R.id.progress);

        ReaderActivity activity = ((ReaderChromeBase) bookPresenter.getReaderHost().getHost()).activity;
        webView.setWebViewClient(new NightModeWebViewClient(activity));
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
    }

    @Override
    public void displayPage(String webPageUrl) {
        webView.loadUrl(webPageUrl);
    }

    @Override
    public void displayWebPage() {
        Panel panel = getPanel();
        // An already active panel is left alone, so repeated calls neither reload the pages nor
        // reset its state.
        if (!panel.isActive2()) {
            loadWebPages();
            panel.setState(Panel.State.Enabled);
        }
    }

    public void loadWebPages() {
        if (loading) return;

        // ReaderStateSupplier runs on the io scheduler and ToolbarSetupConsumer receives its
        // result on the main thread, with the subscription bound to the activity lifecycle. A
        // supplier returning null completes the Maybe empty, so the consumer is not called.
        Maybe
                .fromSupplier(new ReaderStateSupplier(this))
                .compose(((ReaderChromeController) panelHost.getHost()).activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToolbarSetupConsumer(this));
    }

    @Override
    public void finish() {
        // Server and reader are released before the WebView, each after a null check, so finish
        // also works when setup did not complete.
        if (pageController != null) {
            if (pageController.server != null) pageController.server.stop();
            if (pageController.reader != null) pageController.reader.close();
        }
        if (webView == null) return;

        webView.destroy();
        // Clearing the field makes NightModeWebViewClient skip script injection once the WebView
        // is gone.
        webView = null;
    }

    public class WebPageMenuListener implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Switching to ARTICLE view disables this panel and consumes the click.
            if (item.getItemId() == R.id.article) {
                panelHost.getBookPresenter().getBookReader3().displayOptions.view = DisplayView.ARTICLE;
                Panel panel = WebPagePanel.this.panel;
                if (panel != null) panel.setState(Panel.State.Disabled);

                return true;
            }
            // Both items toggle night mode the same way and then notify the host; other items
            // return false so other handlers can take them.
            if (item.getItemId() == R.id.night_mode || item.getItemId() == R.id.day_mode) {
                panelHost.toggleNightMode();
                panelHost.onReaderStateChanged();
                return true;
            }

            return false;
        }
    }

    public class NightModeWebViewClient extends IntentUrlWebViewClient {

        public NightModeWebViewClient(DialogHost dialogHost) {
            super(dialogHost);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // window._mno_nightStyle marks the stylesheet as added, so a repeated finish event on
            // the same page does not append a second link; the href is relative to the page's
            // origin.
            if (nightMode && WebPagePanel.this.webView != null) {
                WebPagePanel.this.webView.loadUrl("javascript:(function()" +
                        "{" +
                        "if (!window._mno_nightStyle) {" +
                        "    window._mno_nightStyle = document.createElement('link');" +
                        "    window._mno_nightStyle.rel = 'stylesheet';" +
                        "    window._mno_nightStyle.type = 'text/css';" +
                        "    window._mno_nightStyle.href = '/readium-shared-js/ixrovel/css/night.css';" +
                        "    document.getElementsByTagName('head')[0].appendChild(window._mno_nightStyle);" +
                        "}" +
                        "})()");
            }
        }
    }
}
