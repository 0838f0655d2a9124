/*
 * Handles an incorrect-credentials error, but only when the params account id equals
 * UnsetMarker.UNSET's value; any other id, or none, does nothing. It refreshes the application
 * delegate and requests a reload of books and annotations. A TabbedActivity host is then asked to
 * synchronize again. An MnoActivity host is instead finished and sent back to the library with the
 * first-run flag set.
 */
package app.sync.dialog.action;

import app.device.ids.DialogHost;
import app.sync.ResponseApiError;
import app.sync.counter.UnsetMarker;

import android.app.Activity;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.TabbedActivity;
import com.ixrovel.android.library.services.LoadDataService;

import java.util.Map;

public class AccountSwitchHandler implements ApiErrorHandler {

    @Override
    public void handleApiError(ResponseApiError responseApiError, DialogHost host, Map<String, Object> params) {
        Integer accountId = (Integer) params.get("accountUuid");
        // The null check must come first because the comparison unboxes accountId.
        if (accountId != null && UnsetMarker.UNSET.value == accountId) {
            BookariApplication.instance.delegate.refresh();
            LoadDataService.sendLoadNotification(host.getContext(), "BOOK", true);
            LoadDataService.sendLoadNotification(host.getContext(), "ANNOTATION", true);
            Activity activity = host.getActivity();
            // TabbedActivity is tested first, so such a host never reaches the MnoActivity branch.
            // With no activity only the reload requests are sent.
            if (activity != null && activity instanceof TabbedActivity) {
                ((TabbedActivity) host.getActivity()).synchronize();
            } else {
                if (activity != null && activity instanceof MnoActivity) {
                    MnoActivity mnoActivity = (MnoActivity) host.getActivity();
                    mnoActivity.finish();
                    LibraryActivity.sFirstRun = true;
                    mnoActivity.gotoLibrary();
                }
            }
        }
    }
}
