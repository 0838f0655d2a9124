/*
 * Holds what the sign-in stream's handlers share. The activity and application are fixed at
 * construction, and the data store is taken from app.getPrinter() at that time. The response and
 * store are filled in by the mapper and event consumer as items arrive, and the dialog field holds
 * the progress dialog the handlers dismiss.
 */
package app.signin;

import app.cloud.CloudServiceBase;

import app.model2.BookInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.appinvite.model.LoyalizrResponse;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

public class SignInState {

    public final MnoActivity activity;

    public final BookariApplication app;

    public final CloudServiceBase dataStore;

    public LoyalizrResponse response;

    public BookInfo store;

    public MaterialDialog dialog;

    public SignInState(BookariApplication app, MnoActivity activity) {
        this.app = app;
        this.activity = activity;
        dataStore = app.getPrinter();
    }
}
