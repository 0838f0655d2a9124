package app.sync.dialog.action;

import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.sync.ResponseApiError;
import app.sync.counter.UnsetMarker;

import android.app.Activity;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.TabbedActivity;
import com.ixrovel.android.library.services.LoadDataService;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Map;

public class AccountSwitchHandler implements ApiErrorHandler {

    @Override
    public void handleApiError(ResponseApiError responseApiError, DialogHost host, Map<String, Object> params) {
        Integer accountId = (Integer) params.get("accountUuid");
        if (accountId != null && UnsetMarker.UNSET.value == accountId) {
            BookariApplication.instance.delegate.refresh();
            LoadDataService.sendLoadNotification(host.getContext(), "BOOK", true);
            LoadDataService.sendLoadNotification(host.getContext(), "ANNOTATION", true);
            Activity activity = host.getActivity();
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
        } else if (accountId == null) { // a sign-in refused (its answer comes off the main thread): no account to switch, the refusal is shown
            host.getActivity().runOnUiThread(() -> MathUtils.DialogHelper.showAlert(host, MathUtils.DialogHelper.createBuilder(host.getContext()).setTitle(R.string.error).setMessage(responseApiError.getLocalizedMessage())));
        }
    }
}
