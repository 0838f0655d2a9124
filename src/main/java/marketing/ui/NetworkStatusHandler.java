/*
 * Reacts on the main thread to the content URL check. A successful access builds a cancelable
 * dialog holding a web view loaded with the content URL, with a dismiss button and a cancel
 * handler that both notify the popup listener. Any other status notifies the listener at once, so
 * no dialog is left pending.
 */
package marketing.ui;

import app.eula.MathUtils;
import app.dialogs2.PopupDismissListener;
import marketing.MarketingOperation;
import app.files.ErrorReporter;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.view.SafeStdWebView;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.NetworkUtils;
import io.reactivex.rxjava3.functions.Consumer;

public final class NetworkStatusHandler implements Consumer {
    public final MarketingPopupRequest request;
    public final MarketingOperation operation;
    public final PopupDismissListener dismissListener;

    public NetworkStatusHandler(MarketingPopupRequest request, MarketingOperation operation, PopupDismissListener listener) {
        this.request = request;
        this.operation = operation;
        this.dismissListener = listener;
    }

    @Override
    public final void accept(Object o) {
        // The emitted value is a NetworkStatus from ContentFetcher, so this cast holds for this
        // chain.
        NetworkUtils.NetworkStatus status = (NetworkUtils.NetworkStatus)o;
        if (status == NetworkUtils.NetworkStatus.URL_ACCESSED_SUCCESFULLY) {
            AlertDialog.Builder builder = MathUtils.DialogHelper.createDialogBuilder(request.activity);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.dismiss, new DismissClickListener(request, dismissListener));
            builder.setOnCancelListener(new PopupCancelListener(request, dismissListener));
            View view = LayoutInflater.from(request.activity).inflate(R.layout.dialog_webview_no_padding, null);
            // The layout's web view widget is expected to be a SafeStdWebView; the cast fails
            // otherwise.
            WebView webView = (SafeStdWebView) view.findViewById(R.id.webview_widget);
            webView.loadUrl(operation.contentUrl);
            // The operation is marked displayed only when its page finishes loading, so a page
            // that never loads leaves it eligible next time.
            webView.setWebViewClient(new MarketingWebViewClient(request, operation));
            builder.setView(view);
            MathUtils.DialogHelper.showDialog(request.activity, builder);
        } else if (dismissListener != null) {
            dismissListener.onGlobalPopupDismissed();
        }
        // The network is up but the content url could not be reached
        if (status == NetworkUtils.NetworkStatus.NETWORK_AVAILABLE) {
            ErrorReporter.logException(new Exception(String.valueOf(operation.contentUrl)));
        }
    }
}
