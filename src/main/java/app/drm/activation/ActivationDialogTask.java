/*
 * Builds and shows the DRM sign-in dialog. run() gathers vendor configs from the manager's
 * per-system cache, either for one DRM or for every system, sorts them and hands them to a spinner
 * adapter. DialogHelper then shows the login dialog prefilled with the given username and
 * password. Its DrmLoginCallback logs into the picked vendor's system and then runs onSuccess.
 * Once the dialog is up, the account-creation button and the login field are wired from its views,
 * and the spinner is preselected on the vendor that matches vendorName and drm.
 */
package app.drm.activation;

import app.eula.MathUtils.DialogHelper;
import app.prefs.listeners.DrmVendorSpinnerAdapter;
import app.device.ids.DialogHost;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmVendorConfig;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ActivationDialogTask implements Runnable {

    public final DrmManager drmManager;
    public final DialogHost dialogHost;
    public final Runnable onSuccess;
    public final String username;
    public final String password;
    public final String vendorName;
    public final DRM drm;
    /**
     * When true and drm is non-null, only that DRM's configs are offered.
     */
    public final boolean restrictToDrm;

    public ActivationDialogTask(DrmManager drmManager, DialogHost dialogHost, Runnable onSuccess, String str, String pass, String vendorName, DRM drm, boolean z) {
        this.drmManager = drmManager;
        this.dialogHost = dialogHost;
        this.onSuccess = onSuccess;
        this.username = str;
        this.password = pass;
        this.vendorName = vendorName;
        this.drm = drm;
        this.restrictToDrm = z;
    }

    @Override
    public final void run() {
        final DrmManager drmManager = this.drmManager;
        final DialogHost dialogHost = this.dialogHost;
        Runnable runnable = this.onSuccess;
        String str = this.username;
        String str2 = this.password;
        String str3 = this.vendorName;
        DRM drm = this.drm;
        boolean z = this.restrictToDrm;
        // Fails fast with a NullPointerException before any UI work if the manager is missing.
        Objects.requireNonNull(drmManager);
        Activity activity = dialogHost.getActivity();
        List<DrmVendorConfig> configs = new ArrayList<>();
        if (z && drm != null) {
            // Takes the configs of the first cached system whose drm matches, then stops; if none
            // matches, the list stays empty.
            for (DrmSystem next : drmManager.vendorConfigCache.keys()) {
                if (next.drm == drm) {
                    configs.addAll(drmManager.vendorConfigCache.valuesFor(next));
                    break;
                }
            }
            Collections.sort(configs);
        } else {
            for (DrmSystem valuesFor : drmManager.vendorConfigCache.keys()) {
                configs.addAll(drmManager.vendorConfigCache.valuesFor(valuesFor));
            }
            Collections.sort(configs);
        }
        DrmVendorSpinnerAdapter drmVendorSpinnerAdapter = new DrmVendorSpinnerAdapter(drmManager, activity, configs);
        String string = drmManager.settings.getString(R.string.drm_activation_title);
        String string2 = drmManager.settings.getString(R.string.drm_summary);
        String string3 = drmManager.settings.getString(R.string.drm_account_type);
        String string4 = drmManager.settings.getString(R.string.signin_label);
        String string5 = drmManager.settings.getString(R.string.cancel_label);
        AccountCreationController accountCreation = new AccountCreationController(drmVendorSpinnerAdapter);
        AppCompatDialog dialog = DialogHelper.showLoginDialog(this.dialogHost, string, string2, string3, string4, string5, str, str2, drmVendorSpinnerAdapter, accountCreation, new DrmLoginCallback(drmManager, dialogHost, runnable));
        // The button is looked up only after showLoginDialog returns, because the view belongs to
        // the shown dialog.
        accountCreation.setAccountCreation(dialog.findViewById(R.id.createAccountBtn));
        EditText editText = (EditText) dialog.findViewById(R.id.input_login);
        if (editText != null) {
            editText.setInputType(32);
        }
        // Selection stays at index 0 when no config matches below.
        Spinner spinner = (AppCompatSpinner) dialog.findViewById(R.id.account_list);
        int i = 0;
        int i2 = 0;
        while (true) {
            if (i2 >= drmVendorSpinnerAdapter.vendorConfigs.size()) {
                break;
            }
            DrmVendorConfig item = drmVendorSpinnerAdapter.vendorConfigs.get(i2);
            // A config with no owning system counts as DRM.NONE, so it matches only when drm is
            // DRM.NONE.
            DrmSystem findDrm = drmVendorSpinnerAdapter.drmManager.findByConfig(item);
            DRM fromDrmSystemName = findDrm != null ? findDrm.drm : DRM.NONE;
            if (item.getInternalName() != null) {
                // The first match wins. With sorted configs [A, B, C], vendorName "b" equal to B's
                // internal name ignoring case, and drm equal to B's system's DRM, the selection is
                // 1.
                if (item.getInternalName().equalsIgnoreCase(str3) && drm == fromDrmSystemName) {
                    i = i2;
                    break;
                }
            }
            i2++;
        }
        if (spinner != null) {
            spinner.setSelection(i);
        }
    }
}
