/*
 * Turns a broadcast's "referrer" extra, parsed from JSON into LoginData, into a new LoginActivity
 * task that carries the login and password as extras.
 */
package com.ixrovel.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ixrovel.android.store.login.LoginActivity;

public class ReferrerIntentReceiver extends BroadcastReceiver {
    /* Handle the intent call */
    @Override
    public void onReceive(Context ctxt, Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing bundle or a missing key falls back to "{}", which Gson parses into a LoginData
        // with default fields.
        String referrer = (extras != null) ? extras.getString("referrer", "{}") : "{}";
        Gson gson = new Gson();
        LoginData loginData = gson.fromJson(referrer, LoginData.class);

        final String login = loginData.getLogin();
        final String password = loginData.getPassword();

        Intent loginActivityIntent = new Intent(ctxt, LoginActivity.class);
        // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no calling activity task to join.
        loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginActivityIntent.putExtra("login", loginData.getLogin());
        loginActivityIntent.putExtra("password", loginData.getPassword());
        ctxt.startActivity(loginActivityIntent);
    }
}
