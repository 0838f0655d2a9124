/*
 * Click handler that shows a blocking progress dialog and then runs a deferred cloud job off the
 * main thread, sending its results back to the UI. The CloudAccountState held by the settings
 * activity supplies the context and host and stores the dialog. The same state object is passed to
 * the supplier and to each callback, so they all share its state.
 */
package app.prefs.listeners;

import android.content.Context;
import android.preference.Preference;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.cloud.login.CloudAccountState;
import app.cloud.login.DonateSupplier;
import app.cloud.login.ErrorStateConsumer;
import app.cloud.login.ProtocolActionRunner;
import app.cloud.login.SaveStateConsumer;
import app.eula.MathUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class CloudLoadClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;

    public CloudLoadClickListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        CloudAccountState subscriptionManager = this.preferences.subscriptionManager;
        Context context = subscriptionManager.context;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.loading);
        builder.progress(true, 0);
        builder.cancelable(false);
        (subscriptionManager.progressDialog = builder.build()).setCanceledOnTouchOutside(false);
        MathUtils.showDialog(subscriptionManager.host, subscriptionManager.progressDialog, false);
        DonateSupplier supplier = new DonateSupplier(subscriptionManager);
        // ObservableDefer calls the supplier only when subscribed, on the io scheduler. The three
        // callbacks, for items, errors and completion in that argument order, run on the main
        // thread.
        new ObservableDefer<>(supplier).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveStateConsumer(subscriptionManager), new ErrorStateConsumer(subscriptionManager), new ProtocolActionRunner(subscriptionManager));
        return true;
    }
}
