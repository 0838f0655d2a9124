/*
 * Spinner adapter that lists DRM vendor configurations. Each row shows the vendor display name
 * and, only when the DrmManager has two or more DRM systems, the DRM system name as well, so a
 * single-system setup shows names alone. Rows are built from the vendorConfigs list kept here,
 * which is the same list passed to the base adapter.
 */
package app.prefs.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.hw.cookie.drm.DrmVendorConfig;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.drm.activation.DrmManager;
import app.ui.ListAdapterBase;

import java.util.List;

public class DrmVendorSpinnerAdapter extends ListAdapterBase<DrmVendorConfig> implements SpinnerAdapter {

    public final DrmManager drmManager;

    public final LayoutInflater inflater2;

    public final List<DrmVendorConfig> vendorConfigs;

    public DrmVendorSpinnerAdapter(
            DrmManager drmManager, Context context, List<DrmVendorConfig> vendorConfigs
    ) {
        super(context, vendorConfigs, R.layout.vendor_id_list_item);
        this.drmManager = drmManager;
        this.inflater2 = LayoutInflater.from(context);
        this.vendorConfigs = vendorConfigs;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused, and a new row is inflated only when none is given.
        if (view == null) {
            view = this.inflater2.inflate(R.layout.vendor_id_list_item, parent, false);
        }
        DrmVendorConfig value = this.vendorConfigs.get(position);
        // A null entry leaves the row as inflated or recycled.
        if (value != null) {
            // The row carries its config as its tag, so callers can get the vendor back from the
            // view.
            view.setTag(value);
            ((TextView) view.findViewById(R.id.vendor_id_display_name)).setText(value.getDisplayName());
            TextView drmSystemName = (TextView) view.findViewById(R.id.vendor_id_drm_system);
            // Example: with one registered system, size 1 is below 2 and the system name line is
            // hidden; with two it is shown.
            if (this.drmManager.getSystems().size() < 2) {
                drmSystemName.setVisibility(View.GONE);
            } else {
                drmSystemName.setVisibility(View.VISIBLE);
                drmSystemName.setText(value.getDrmSystemName());
            }
        }
        return view;
    }
}
