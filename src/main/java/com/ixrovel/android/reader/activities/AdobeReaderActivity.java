/*
 * Reader screen bound to the RMSDK engine. On every resume it hands a new FontPackChecker to
 * runAfterApplicationInitialized.
 */
package com.ixrovel.android.reader.activities;

import app.reader.callbacks.FontPackChecker;

import com.ixrovel.library.services.readerengines.ReaderSDK;

public class AdobeReaderActivity extends ReaderActivity {
    @Override
    public ReaderSDK getReaderSDK() {
        return ReaderSDK.RMSDK;
    }

    @Override
    public void onResume() {
        // The base resume runs before the checker is handed over.
        super.onResume();
        runAfterApplicationInitialized(new FontPackChecker(this));
    }

    @Override
    public String getScreenName() {
        return "AdobeReaderActivity";
    }
}
