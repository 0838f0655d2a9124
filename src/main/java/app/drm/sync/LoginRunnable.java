/*
 * Logs a user into a vendor's store. It builds a login request from the credentials, gets the
 * store service for an account name made from the username and store name, and points that service
 * at the vendor's store URL. It then sends the login and leaves the outcome to LoginCallback.
 * LoginCallback receives the dialog, host, request, account name, service, completion runnable and
 * context, which it needs to finish the flow.
 */
package app.drm.sync;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.urms.store.model.LoginRequest;
import com.ixrovel.drm.urms.UrmsDrmVendorConfig;
import com.seldero.cgp.sample.store.UrmsStoreService;

import app.device.ids.DialogHost;

/**
 * Logs into the store for new activations
 */
public final class LoginRunnable implements Runnable {
    public final UrmsDrmSystem manager;
    public final String username;
    public final String password;
    public final String storeName;
    public final UrmsDrmVendorConfig vendorConfig;
    public final MaterialDialog dialog;
    public final DialogHost host;
    public final Runnable onDone;

    public LoginRunnable(UrmsDrmSystem manager, String username, String password, String storeName,
                         UrmsDrmVendorConfig vendorConfig, MaterialDialog dialog,
                         DialogHost host, Runnable onDone) {
        this.manager = manager;
        this.username = username;
        this.password = password;
        this.storeName = storeName;
        this.vendorConfig = vendorConfig;
        this.dialog = dialog;
        this.host = host;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        final LoginRequest loginRequest = new LoginRequest();
        loginRequest.username = username;
        loginRequest.password = password;
        // Example: username u1 and store shop give the account name u1@shop.
        final String accountName = username + "@" + storeName;
        final Context ctx = host.getContext();
        // The context is read from the host at run time, not at construction.
        final UrmsStoreService storeService = UrmsStoreService.getActive(ctx, accountName);
        // The URL is set before the login call, so the request goes to this vendor's store.
        storeService.setStoreUrl(vendorConfig.getStoreUrl());
        storeService.getActualService().login(loginRequest, new LoginCallback(manager, dialog, host, loginRequest, accountName, storeService, onDone, ctx));
    }
}
