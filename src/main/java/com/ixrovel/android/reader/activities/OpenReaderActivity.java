/*
 * Transparent activity that sets a single-book window background and hands an OpenBookTask to
 * runAfterApplicationInitialized, after reading a LocalBookManager field.
 */
package com.ixrovel.android.reader.activities;

import app.eula.LocalBookManager;
import app.reader.callbacks.OpenBookTask;

import android.os.Bundle;

import com.ixrovel.android.library.activities.TransparentMnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class OpenReaderActivity extends TransparentMnoActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reading the field makes sure the class is loaded and initialized
        String tag = LocalBookManager.bookFileName;
        // The background is set before the task is handed off, so the window has it from creation
        // onward.
        getWindow().setBackgroundDrawableResource(R.drawable.app_background_single_book);
        runAfterApplicationInitialized(new OpenBookTask(this));
    }

    @Override
    public String getScreenName() {
        return "OpenReaderActivity";
    }
}
