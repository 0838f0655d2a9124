/*
 * Handles only CLOSE_BOOK_ACTION: it reads the closed book's URL, location, page numbers and
 * display options from the intent, logs them and stops the service. Any other action is ignored,
 * and the service keeps running. The service cannot be bound.
 */
package com.ixrovel.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.hw.cookie.ebookreader.model.displayoptions.FitMode;

public class ReaderApiService extends Service {
    public static final int UNSET = 0;

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        // a sticky service may be restarted without an intent
        if (intent == null) {
            return 1;
        }
        String s = "############ >>>>> SERVICE.onStartCommand: " + this;
        String action = intent.getAction();
        if ("CLOSE_BOOK_ACTION".equals(intent.getAction())) {
            String stringExtra = intent.getStringExtra("FILE_URL");
            String stringExtra2 = intent.getStringExtra("LOCATION");
            // With no FIT_MODE extra, id 0 is passed to FitMode.fromId.
            FitMode fromId = FitMode.fromId(intent.getIntExtra("FIT_MODE", 0));
            // -1 stands for no font size given.
            int intExtra = intent.getIntExtra("FONT_SIZE", -1);
            boolean booleanExtra = intent.getBooleanExtra("REFLOW", false);
            boolean booleanExtra2 = intent.getBooleanExtra("AUTOCROP", false);
            String str = "ReaderApiService";
            // Without extras, the page number is logged as 0 and the total page count as 1.
            Log.i(str, "location when quitting the book: " + stringExtra2 + ", pageNumber:" + intent.getIntExtra("CURRENT_PAGE_NUMBER", 0) + ", totalPageCount:" + intent.getIntExtra("TOTAL_PAGE_COUNT", 1));
            Log.i(str, "displayoptions: {local_url:" + stringExtra + ", fitMode:" + fromId + ", fontSize:" + intExtra + ", reflow:" + booleanExtra + ", autocrop:" + booleanExtra2 + "}");
            // Stops only after a close request; other intents leave the service running.
            stopSelf();
        }
        // START_STICKY, so the service may be restarted later with a null intent.
        return 1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
