/*
 * Web view client for the popup page. Once the page finishes loading, it records the operation's
 * id in the displayed-id set in preferences, so getNextOperation skips that operation later.
 */
package marketing.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import marketing.MarketingOperation;
import marketing.MarketingOperationManager;

import java.util.Set;

public class MarketingWebViewClient extends WebViewClient {
	public final MarketingPopupRequest request;
	public final MarketingOperation operation;

    public MarketingWebViewClient(MarketingPopupRequest request, MarketingOperation operation) {
		this.request = request;
		this.operation = operation;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		MarketingOperationManager operationManager = request.manager;
		// Set the marketing operation as displayed
		Set<String> displayedOperationIds = operationManager.getDisplayedOperationIds();
		String operationId = Long.toString(operation.id);
		displayedOperationIds.add(operationId);
		// This key string must match the manager's displayed-ids key. The copy from
		// getDisplayedOperationIds is written back with apply, which saves asynchronously.
		operationManager.preferences.edit().putStringSet("displayedMarketingOperationIds", displayedOperationIds).apply();
	}
}
