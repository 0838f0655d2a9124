/*
 * Shows the DRM activations collected from the DrmManager in a RecyclerView, followed by one extra
 * row that starts adding an account. Each activation row shows the account name and the activation
 * id from its DRM system, plus the system's name when more than one system exists. The default
 * radio button and its label are shown only for Adobe-backed activations. Row holders reach the
 * adapter's manager and the hosting activity through the enclosing instance, which
 * deactivateIfActive and the add row's click use.
 */
package app.prefs.listeners;

import app.ui.ViewUtils;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.cookie.drm.DrmActivation;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.drm.activation.DrmManager;
import app.drm.activation.DrmSystem;
import app.drm.adobe.AdobeDrmProvider;

import java.util.List;
import timber.log.Timber;

public class DrmAccountsAdapter extends RecyclerView.Adapter {

    /**
     * Holder for the trailing add row. Its setupListeners override, which the parent constructor
     * calls, replaces the row, radio-button and deactivate listeners with a single click handler
     * on the whole view.
     */
    public class AddAccountHolder extends DrmAccountHolder implements View.OnClickListener {

        public AddAccountHolder(View view) {
            super(view);
        }

        @Override
        public void setupListeners(View view) {
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            activity.addAccount();
        }
    }

    public class DrmAccountHolder extends RecyclerView.ViewHolder {

        public final DrmAccountsAdapter adapter = DrmAccountsAdapter.this;

        /**
         * Set in onBindViewHolder; it stays null for the add row and for a holder that has not
         * been bound yet.
         */
        public DrmActivation activation;
        public RadioButton defaultCheckBox;
        public TextView defaultLabel;
        public TextView emailView;
        public TextView providerName;
        public TextView drmSystemNameView;
        public ImageButton deactivateButton;

        /**
         * Rows start with the radio button invisible, so it keeps its layout space, and the
         * default label gone; onBindViewHolder reveals them only for Adobe activations.
         */
        public DrmAccountHolder(View view) {
            super(view);
            this.defaultCheckBox = (RadioButton) view.findViewById(R.id.default_account_ckb);
            this.providerName = (TextView) view.findViewById(R.id.id_provider_display_name);
            this.defaultLabel = (TextView) view.findViewById(R.id.is_default_drm_account);
            this.emailView = (TextView) view.findViewById(R.id.email);
            this.drmSystemNameView = (TextView) view.findViewById(R.id.drm_system_name);
            this.deactivateButton = (ImageButton) view.findViewById(R.id.deactivate_account_icon_btn);
            ViewUtils.setInvisible(this.defaultCheckBox);
            ViewUtils.setGone(this.defaultLabel);
            setupListeners(view);
        }

        public void setupListeners(View view) {
            view.setOnClickListener(new ClickableActionListener(this));
            this.defaultCheckBox.setOnClickListener(new ActionClickListener(this));
            this.deactivateButton.setOnClickListener(new DeactivateClickListener(this));
        }

        /**
         * Acts only when the activation's DRM system is an Adobe provider: it removes the
         * activation from that system and asks the adapter to rebind every row. For any other
         * system nothing happens.
         */
        public final void deactivateIfActive() {
            if (DrmAccountsAdapter.this.drmManager.findByActivation(this.activation) instanceof AdobeDrmProvider) {
                DrmManager drmManager = DrmAccountsAdapter.this.drmManager;
                DrmActivation activation = this.activation;
                DrmSystem findByActivation = drmManager.findByActivation(activation);
                if (findByActivation != null) {
                    findByActivation.removeActivation(activation);
                }
                DrmAccountsAdapter.this.notifyDataSetChanged();
            }
        }
    }

    public List<? extends DrmActivation> activations;

    public ManageDrmAccountsActivity activity;

    public final DrmManager drmManager;

    public DrmAccountsAdapter(ManageDrmAccountsActivity activity, DrmManager drmManager) {
        this.activity = activity;
        this.drmManager = drmManager;
        // The list is captured once at construction. Positions 0 to size-1 map to it, and position
        // size is the add row.
        this.activations = drmManager.collectActivations();
    }

    @Override
    public int getItemCount() {
        // One extra item is counted for the add row, so 2 activations give a count of 3.
        return this.activations.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list size get type 1, the add row. With 2 activations, position
        // 2 is type 1 and positions 0 and 1 are type 0.
        return position >= this.activations.size() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair pair;
        DrmAccountHolder holder2 = (DrmAccountHolder) holder;
        // The add row binds nothing. Its holder is still cast to DrmAccountHolder above, which
        // works because AddAccountHolder extends it.
        if (position < this.activations.size()) {
            DrmActivation activation = this.activations.get(position);
            holder2.activation = activation;
            holder2.defaultCheckBox.setChecked(activation.isActive());
            holder2.emailView.setText(activation.getAccountName());
            DrmManager drmManager = this.drmManager;
            Timber.d("getProviderDisplayName: activation: " + activation, new Object[0]);
            // Every collected activation must belong to a system the manager knows, or binding
            // fails with IllegalStateException. The pair holds the system's activation id, shown
            // as the provider name, and the activation's system name.
            DrmSystem findByActivation = drmManager.findByActivation(activation);
            if (findByActivation != null) {
                pair = new Pair(findByActivation.getActivationId(activation), activation.getDrmSystemName());
            } else {
                throw new IllegalStateException("DRM system for activation " + activation + " not found, this MUST not occur");
            }
            holder2.providerName.setText((CharSequence) pair.first);
            // Visibility 8 is GONE and 0 is VISIBLE, so the system-name line appears only when the
            // manager has at least two systems.
            if (this.drmManager.getSystems().size() < 2) {
                holder2.drmSystemNameView.setVisibility(8);
            } else {
                holder2.drmSystemNameView.setVisibility(0);
                holder2.drmSystemNameView.setText((CharSequence) pair.second);
            }
            // For Adobe activations the radio button is checked and not clickable when the
            // activation is active, so only an inactive one can be picked, and the default label
            // shows only for the active one. Other systems hide both views but keep their space.
            if (this.drmManager.findByActivation(activation) instanceof AdobeDrmProvider) {
                boolean z = activation.isActive();
                holder2.defaultCheckBox.setChecked(z);
                holder2.defaultCheckBox.setClickable(true ^ z);
                ViewUtils.setVisible(holder2.defaultCheckBox);
                ViewUtils.setVisibleOrGone(holder2.defaultLabel, z);
                return;
            }
            ViewUtils.setInvisible(holder2.defaultCheckBox);
            ViewUtils.setInvisible(holder2.defaultLabel);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 inflates an activation row; any other value, which from getItemViewType means
        // 1, inflates the add row.
        if (viewType == 0) {
            return new DrmAccountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drm_account_item, parent, false));
        }
        return new AddAccountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_drm_account_item, parent, false));
    }
}
