/*
 * Handles a failed search as an RxJava error callback: it passes the dialog stored in the search
 * state to MathUtils.dismissDialog, then either asks the viewer to authenticate for the entry's
 * href with the server's registration URL or shows a search-impossible toast.
 */
package app.opds.listeners;

import app.eula.MathUtils;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.MnoHttpClient;

import io.reactivex.rxjava3.functions.Consumer;

public final class SearchErrorConsumer implements Consumer {
    public final EntryHolder searchState;
    public final OpdsViewerActivity viewerActivity;

    public SearchErrorConsumer(EntryHolder searchState, OpdsViewerActivity viewerActivity) {

        this.searchState = searchState;
        this.viewerActivity = viewerActivity;
    }

    @Override
    public final void accept(final Object throwable) {
        // The raw Consumer delivers the error as Object, so any non-Throwable value would throw
        // ClassCastException here.
        Throwable e = (Throwable) throwable;
        // Runs before the branch, so the dialog is handled for every error type.
        MathUtils.dismissDialog(viewerActivity, searchState.dialog);
        if (e instanceof MnoHttpClient.HttpUnauthorizedException) {
            // Only HTTP 401 errors reach the authentication flow.
            viewerActivity.onAuthenticationRequired(searchState.entry.href, ((MnoHttpClient.HttpUnauthorizedException) e).getRegisterUrl(), false);
        } else {
            // Every other failure, including network errors, gets the same generic toast.
            viewerActivity.showToast(R.string.opds_search_impossible);
        }
    }
}
