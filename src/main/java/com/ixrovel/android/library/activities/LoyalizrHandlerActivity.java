/*
 * Shows a screen-on, full-layout page with a single-book background, and defers dynamic-link
 * handling to DynamicLinkRunnable until the application has initialized; it also serves as a
 * GoogleApiClient connection-failure listener.
 */
package com.ixrovel.android.library.activities;

import app.eula.LocalBookManager;
import app.geometry.DynamicLinkRunnable;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class LoyalizrHandlerActivity extends MnoActivity implements GoogleApiClient.OnConnectionFailedListener {

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        new StringBuilder("Connection failed, result: ").append(connectionResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the display
        // awake while this window is shown.
        getWindow().addFlags(128);
        setContentView(R.layout.loyalizr_layout);
        String bookFileName = LocalBookManager.bookFileName;
        View loyalizrFrameView = findViewById(R.id.background);
        // The background is set only when the layout contains a view with the id background.
        if (loyalizrFrameView != null) {
            loyalizrFrameView.setBackgroundResource(R.drawable.background_single_book);
        }
        runAfterApplicationInitialized(new DynamicLinkRunnable(this));
    }

    @Override
    public String getScreenName() {
        return "LoyalizrHandlerActivity";
    }
}
