package app.reader.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import app.device.ids.DialogHost;
import app.eula.MathUtils.DialogHelper;
import app.download.web.BookDownloadClient;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebView client that handles intent:// URLs.
 * Converts intent URLs to HTTP when possible or launches the associated activity.
 */
public class IntentUrlWebViewClient extends BookDownloadClient {

    public IntentUrlWebViewClient(final DialogHost host) {
        super(host, null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (!url.startsWith("intent://")) {
            // Returning false lets the WebView load the URL normally.
            return false;
        }

        if (url.contains("scheme=http")) {
            // Convert intent:// URL to http:// URL
            final String uriString = Uri.decode(url);
            // The lazy group takes everything between the prefix and the first '#', so the intent
            // parameters are dropped; without a '#' nothing matches and the WebView gets the URL
            // back.
            final Matcher uriMatcher = Pattern.compile("intent://(.*?)#").matcher(uriString);
            if (uriMatcher.find()) {
                view.loadUrl("http://" + uriMatcher.group(1));
                return true;
            }
            return false;
        }

        // Launch the intent
        final Context context = activity.getContext();
        try {
            //1 = Intent.URI_INTENT_SCHEME
            final Intent intent = Intent.parseUri(url, 1);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector stops the link from naming a target class, so
            // resolution goes by action, data and the browsable category.
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
            return true;
        } catch (final URISyntaxException e) {
            Log.e("WebPageResourceClient", "URISyntaxException: " + url, e);
        } catch (final ActivityNotFoundException e) {
            DialogHelper.showMessage(
                    activity,
                    context.getString(R.string.activity_not_found_for_uri_title),
                    context.getString(R.string.activity_not_found_for_uri_message, url)
            );
        }
        // Parse failures are only logged, and both failure paths return false, leaving the URL to
        // the WebView.
        return false;
    }
}
