/*
 * Handles a failed OPDS load task in one of three ways, chosen by the type of error. An
 * unauthorized HTTP error shows a login dialog carrying an HttpErrorInfo built from the task, its
 * URL, its reloading flag and the register URL. An HtmlDocumentException with a valid document
 * opens the task URL in WebViewActivity and finishes the current activity. Every other error is
 * reported through onLoadingFailed.
 */
package app.opds.gallery;

import android.content.Intent;

import app.eula.MathUtils;
import org.apache.commons.lang3.StringUtils;

import com.ixrovel.android.library.activities.WebViewActivity;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.MnoHttpClient;

import java.util.Objects;
import io.reactivex.rxjava3.functions.Consumer;

public final class LoadErrorConsumer implements Consumer {
    public final OpdsLoaderTask task;

    public LoadErrorConsumer(OpdsLoaderTask opdsLoaderTask) {
        this.task = opdsLoaderTask;
    }

    @Override
    public final void accept(Object obj) {
        OpdsLoaderTask task = this.task;
        Throwable error = (Throwable) obj;
        Objects.requireNonNull(task);
        if (error instanceof MnoHttpClient.HttpUnauthorizedException) {
            String url = task.url;
            String registerUrl = ((MnoHttpClient.HttpUnauthorizedException) error).getRegisterUrl();
            HttpErrorInfo httpErrorInfo = new HttpErrorInfo(task, url, task.reloading, registerUrl);
            // A non-blank register URL selects the dialog built from the dialog_opds_login layout;
            // otherwise the message variant of the login dialog is shown.
            if (!MathUtils.DialogHelper.isBlankUrl(registerUrl)) {
                MathUtils.DialogHelper.showLoginDialog(task.mnoActivity, (int) R.layout.dialog_opds_login, (int) R.string.login_required, (int) R.string.please_enter_login_and_password, (int) R.string.connect, (int) R.string.cancel_label, httpErrorInfo);
                return;
            } else {
                MathUtils.DialogHelper.showLoginDialogWithMessage(task.mnoActivity, R.string.login_required, R.string.please_enter_login_and_password, 0, R.string.connect, R.string.cancel_label, httpErrorInfo);
                return;
            }
        }
        // An HtmlDocumentException whose documentValid is false is treated as a plain failure,
        // like any other non-authorization error.
        if (!(error instanceof OpdsLoaderTask.HtmlDocumentException) || !((OpdsLoaderTask.HtmlDocumentException) error).documentValid) {
            task.opdsActivity.onLoadingFailed();
            return;
        }
        // The web view title is the collection's title when the task has a collection, otherwise
        // the action bar's current title.
        Intent intent = WebViewActivity.createIntent(task.mnoActivity, task.url, task.collection != null ? task.collection.getTitle() : task.mnoActivity.getSupportActionBar().getTitle(), false);
        intent.putExtra("INTERNAL_WEBCLIENT", true);
        String description = null;
        if (task.adapterFactory != null) {
            description = task.adapterFactory.description;
        }
        if (StringUtils.isNotEmpty(description)) {
            intent.putExtra("DESCRIPTION", description);
        }
        task.mnoActivity.startActivity(intent);
        // The current activity is finished after the web view starts, so it is not left underneath
        // it.
        task.mnoActivity.finish();
    }
}
