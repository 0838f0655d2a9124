package com.ixrovel.android.library.activities;

import app.geometry.DownloadIntentRunnable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixrovel.library.services.readerengines.ReaderSDK;

/**
 * Imports the book at the URI of its intent (a file, a content URI or a link to download) and opens it when it is
 * ready (see DownloadIntentRunnable).
 */
public class DownloadActivity extends TransparentMnoActivity {
    public static final String EXTRA_DOWNLOADING = "DOWNLOADING";
    public static final String EXTRA_FONT_BOOK = "FONT_BOOK";
    public static final String EXTRA_READER_SDK = "READER_SDK";
    public static final String EXTRA_FILE_PATH = "FILE_PATH";

    public boolean isDownloading;
    public boolean isFontBook;
    public ReaderSDK readerSdk = ReaderSDK.UNKNOWN;
    public String filePath;

    public static Intent createIntent(Context context, Uri uri, boolean isDownloading) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.setData(uri);
        intent.putExtra(EXTRA_DOWNLOADING, isDownloading);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.isDownloading = intent.getBooleanExtra(EXTRA_DOWNLOADING, false);
        this.isFontBook = intent.getBooleanExtra(EXTRA_FONT_BOOK, false);
        if (intent.hasExtra(EXTRA_READER_SDK)) {
            this.readerSdk = ReaderSDK.from(intent.getIntExtra(EXTRA_READER_SDK, 0));
        }
        this.filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        runOnUiThread(new DownloadIntentRunnable(this));
    }

    @Override
    public String getScreenName() {
        return "Download";
    }
}
