package com.ixrovel.android.library.activities;

import app.geometry.UpdateBookIntentRunnable;

import android.os.Bundle;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Updates a book whose licence links to a newer version: started with the licence's URL as data, it downloads
 * the book again and opens it (see UpdateBookIntentRunnable, UpdateBookDownloadRunnable).
 */
public class UpdateBookActivity extends TransparentMnoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Schedulers.io().scheduleDirect(new UpdateBookIntentRunnable(this));
    }

    @Override
    public String getScreenName() {
        return "UpdateBook";
    }
}
