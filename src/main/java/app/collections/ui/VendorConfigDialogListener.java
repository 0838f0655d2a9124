/*
 * Button handler for the DRM vendor dialog: reads the two text fields and, for the positive
 * button, the spinner's selected vendor, then routes them to one DrmCallback method per button.
 */
package app.collections.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import app.prefs.listeners.DrmVendorSpinnerAdapter;

import com.hw.cookie.drm.DrmVendorConfig;

public final class VendorConfigDialogListener implements DialogInterface.OnClickListener {

    public final EditText vendorNameInput;
    public final EditText vendorUrlInput;
    public final AppCompatSpinner vendorSpinner;
    public final SpinnerAdapter vendorAdapter;
    public final DrmCallback vendorDialog;

    public VendorConfigDialogListener(EditText editText, EditText editText2, AppCompatSpinner appCompatSpinner, SpinnerAdapter vendorSpinnerAdapter, DrmCallback drmVendorDialog) {
        this.vendorNameInput = editText;
        this.vendorUrlInput = editText2;
        this.vendorSpinner = appCompatSpinner;
        this.vendorAdapter = vendorSpinnerAdapter;
        this.vendorDialog = drmVendorDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {

        DrmVendorConfig selectedItem;
        // Standard DialogInterface button codes: -1 positive, -2 negative, -3 neutral; any other
        // index is ignored.
        switch (i) {
            // Neutral reports a cancel and passes no field values.
            case -3:
                vendorDialog.onCancel();
                return;
            // Negative passes only the two text values, without the spinner choice.
            case -2:
                vendorDialog.onInput(vendorNameInput.getText().toString(), vendorUrlInput.getText().toString());
                return;
            case -1:
                String vendorName = vendorNameInput.getText().toString();
                String vendorSystemName = vendorUrlInput.getText().toString();
                String vendorClassName = null;
                // Without a spinner, an adapter field or a selection, the class name and the
                // config both stay null and onResult still runs.
                if (vendorSpinner == null || vendorAdapter == null || vendorSpinner.getSelectedItem() == null) {
                    selectedItem = null;
                } else {
                    vendorClassName = vendorSpinner.getSelectedItem().toString();
                    // The config comes from the spinner's own adapter at the selected position, so
                    // that adapter must be a DrmVendorSpinnerAdapter or the cast throws; the
                    // vendorAdapter field is only checked for null.
                    DrmVendorSpinnerAdapter spinnerAdapter = (DrmVendorSpinnerAdapter) vendorSpinner.getAdapter();
                    selectedItem = spinnerAdapter.vendorConfigs.get(vendorSpinner.getSelectedItemPosition());
                }

                vendorDialog.onResult(vendorName, vendorSystemName, vendorClassName, selectedItem);
                return;

            default:
                return;
        }

    }

}
