/*
 * Reader screen that differs from its base only by choosing the PDFIUM engine and its own screen
 * name.
 */
package com.ixrovel.android.reader.activities;

import com.ixrovel.library.services.readerengines.ReaderSDK;

public class PdfiumReaderActivity extends ReaderActivity {
    @Override
    public String getScreenName() {
        return "PdfiumReaderActivity";
    }

    @Override
    public ReaderSDK getReaderSDK() {
        return ReaderSDK.PDFIUM;
    }
}
