/*
 * Shows a dialog in which the user finds a book's store page in an embedded web view before the
 * book is recommended. The search field starts with the query handed in by the caller, and
 * loadPage opens either the book's stored fileName2 URL or a Google search built by
 * buildSearchUrl. showDialog must run first, because it assigns the web view, help text and search
 * field that loadPage and buildSearchUrl read. A DomRetrieverBridge is attached to the page as
 * DOM_RETRIEVER, and both dialog buttons are handled by a DialogClickListener built around this
 * popup.
 */
package app.cloud.ui.share;

import app.library.LibraryDataManagerBase;
import app.download.web.PageLoadClient;
import app.download.web.ProgressWebChromeClient;
import app.eula.MathUtils.DialogHelper;
import app.library.model.SelectableEntry;
import app.ui.DialogBuilder;
import app.ui.ViewUtils;
import app.cloud.share.CloudShareService;
import app.util.StringBuilders;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.view.SafeStdWebView;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;

import java.util.Collection;

public class RecommendPopup {

    public final CloudShareService libraryService;

    public final BookInfos book;

    public final Collection<SelectableEntry<GroupMember>> members;

    public SafeStdWebView webView;

    public View webContainer;

    public ProgressBar progressBar;

    public AutoCompleteTextView searchField;

    public TextView helpText;

    public final MnoActivity activity;

    public final SharePopup owner;

    /**
     * The search text the dialog opened with; loadPage compares the current field text against it
     * to decide whether the stored URL still applies.
     */
    public final String query;

    public Runnable onDone;

    public RecommendPopup(MnoActivity activity,
                          BookInfos book,
                          String query,
                          Collection<SelectableEntry<GroupMember>> members,
                          SharePopup owner,
                          CloudShareService libraryService) {
        this.activity = activity;
        this.libraryService = libraryService;
        this.book = book;
        this.query = query;
        this.members = members;
        this.owner = owner;
    }

    /**
     * Joins the field text, the book title and the publisher name with single spaces, then encodes
     * the result with Uri.encode. For field "Shop", title "Dune" and publisher "Ace", the query is
     * "Shop Dune Ace" and the URL ends in q=Shop%20Dune%20Ace.
     */
    public final String buildSearchUrl() {
        String query = searchField.getText().toString() + " " + book.getTitle() + " " + book.getPublisherName();
        return "http://www.google.com/search?q=" + Uri.encode(query);
    }

    public final void loadPage() {
        ViewUtils.setVisible(webContainer);
        // A non-null fileName2 selects the plain help message; without it the user sees the
        // message asking them to verify the page.
        boolean hasUrl = book.fileName2 != null;
        helpText.setText(hasUrl ? R.string.url_selection_help_message : R.string.url_selection_help_message_verify);
        // the stored store URL is only used while the search text is the original one
        String url = (hasUrl && StringBuilders.areEqual(query, searchField.getText().toString())) ? book.fileName2 : buildSearchUrl();
        webView.loadUrl(url);
    }

    public void showDialog() {
        Log.i("RecommendPopup", "showRecommendDialog clicked");
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.dialog_recommend_book_research, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
        webContainer = contentView.findViewById(R.id.remote_webwiew_container);
        webView = (SafeStdWebView) contentView.findViewById(R.id.remote_webwiew);
        PageLoadClient webViewClient = new PageLoadClient();
        // The same bridge object is stored in the client's emptyPageCallback and exposed to page
        // scripts under DOM_RETRIEVER, so the client and the page's JavaScript both reach this
        // popup through one instance.
        webView.addJavascriptInterface(webViewClient.emptyPageCallback = new DomRetrieverBridge(this), "DOM_RETRIEVER");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        // JavaScript must be on for pages to call the DOM_RETRIEVER interface added above.
        webView.getSettings().setJavaScriptEnabled(true);
        // The message area is shown only when the dialog was opened from a SharePopup; a null
        // owner hides it.
        ViewUtils.setVisibleOrGone(contentView.findViewById(R.id.message_area), owner != null);
        helpText = (TextView) contentView.findViewById(R.id.url_selection_message);
        searchField = (AutoCompleteTextView) contentView.findViewById(R.id.store_autocomplete);
        searchField.setText(query);
        final Button okButton = (Button) contentView.findViewById(R.id.ok);
        // loadPage is handed to bindInput as the action tied to the search field and the OK
        // button, so the page reloads from the current text on demand.
        DialogHelper.bindInput(searchField, okButton, this::loadPage);
        // Store-name suggestions come from the cloud service of the activity's app component,
        // through StoreAutoCompleteAdapter.
        StoreAutoCompleteAdapter storeAutoCompleteAdapter = new StoreAutoCompleteAdapter(activity, R.layout.abc_simple_dropdown_hint, ((LibraryDataManagerBase) activity.getAppComponent()).cloudService);
        searchField.setAdapter(storeAutoCompleteAdapter);
        // The page loads at once only when the starting query is non-empty; otherwise the web
        // container stays as inflated until the user submits text.
        if (StringBuilders.isNotEmpty(searchField.getText().toString())) {
            loadPage();
        }

        DialogBuilder builder = DialogHelper.createBuilder(activity);
        // The title and the negative button label both depend on whether an owning SharePopup
        // exists.
        builder.setTitle(owner != null ? R.string.share_label : R.string.store_direct_url).setView(contentView);

        DialogClickListener listener = new DialogClickListener(this);
        builder.setPositiveButton(activity.getString(R.string.validate), listener);
        int stringId = owner != null? R.string.close_label : R.string.cancel_label;
        builder.setNegativeButton(activity.getString(stringId), listener);
        AlertDialog dialog = builder.create();
        DialogHelper.show(activity, dialog, false);
    }
}
