/*
 * A demo screen whose buttons open the sample EPUB and PDF in the reader, start DRM activation or
 * deactivation, and download a fulfillment link into BASE_DIR. onCreate must build downloadIntents
 * first, since every reader, activation and download action goes through it. A download first
 * creates a DownloadListener, which shows a progress dialog. The listener is then registered with
 * ProgressBroadCastReceiver, and only then is the service started. The listener's callbacks update
 * or dismiss that dialog and open the finished file, while results of activities started for a
 * result come back through onActivityResult.
 */
package com.ixrovel.api.example;

import app.ui.StoragePaths;
import app.core.reader.DownloadProgressListener;
import app.drm.DrmError;
import app.core.reader.dialog.CancelDownloadCallback;
import app.core.reader.dialog.CancelDownloadListener;
import app.download2.DownloadIntents;
import app.text.common.util.StringUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmFulfillmentProgress;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.android.library.activities.BookariSplashScreen;
import com.ixrovel.api.ActivateDeviceActivity;
import com.ixrovel.api.DownloadBookService;
import com.ixrovel.api.FileFormat;
import com.ixrovel.api.ProgressBroadCastReceiver;
import com.ixrovel.api.ReaderApiService;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;

@SuppressLint("Registered")
public class MainActivity extends AppCompatActivity {
    /**
     * Evaluated once when the class loads, from the external storage path; the sample files and
     * the download target directory all sit under it.
     */
    public static final String BASE_DIR = StoragePaths.getExternalStoragePath() + "/ReaderData";

    // Files / PDF used in the demo
    public static final String EPUB_PATH = StringUtil.concat(BASE_DIR, "/example.epub");
    public static final String PDF_PATH = StringUtil.concat(BASE_DIR, "/example.pdf");

    /**
     * Only set in onCreate; several click branches call Objects.requireNonNull on it, which throws
     * NullPointerException while it is still unset.
     */
    public DownloadIntents downloadIntents;


    /**
     * Turns download progress into a MaterialDialog: the constructor shows the dialog at once, and
     * each callback changes its text or progress, dismisses it, or reports an error in an
     * AlertDialog. It is an inner class because onFileReady needs the outer activity's
     * downloadIntents and startActivity.
     */
    public class DownloadListener implements DownloadProgressListener {
        public final Activity activity;
        public MaterialDialog dialog;

        public DownloadListener(final Activity activity) {
            this.activity = activity;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.content("CLIENT APP says: Downloading, please wait");
            builder.progress(false, 100);
            builder.progress(false, 100, true);
            builder.cancelable(true);
            builder.canceledOnTouchOutside(true);
            // Both dismissing the dialog by back or an outside touch and pressing CANCEL are
            // handed this listener, through CancelDownloadListener and CancelDownloadCallback
            // respectively.
            builder.cancelListener(new CancelDownloadListener(this));
            builder.negativeText("CANCEL");
            builder.onNegative(new CancelDownloadCallback(this));
            this.dialog = builder.build();

            dialog.show();
        }

        @Override
        public void onError(DRMErrorType drmErrorType, String shortErrorMessage, String message) {
            // NONE means there is no DRM error, so that case shows nothing.
            if (drmErrorType != DRMErrorType.NONE) {
                // TODO : dev what do you want to do when an error occured?
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(shortErrorMessage + " (" + drmErrorType + ")").setMessage(message).show();
            }
        }

        @Override
        public void onFileReady(String filepath) {

            Toast.makeText(activity, "Finished to download: " + filepath, Toast.LENGTH_LONG).show();
            // Opens the file as EPUB2 whatever was downloaded, with a null location.
            startActivity(downloadIntents.readerIntent(MainActivity.this, FileFormat.EPUB2, filepath, null));

        }

        @Override
        public void onDownloadFailed(final String drm, final String type, final String errorMessage) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("Download error").setMessage(errorMessage).show();
        }

        @Override
        public void onShow() {
            // Shows again the dialog built in the constructor; no new dialog is created.
            dialog.show();
        }

        @Override
        public void onDownloadFinished() {
            dialog.dismiss();

            Toast.makeText(activity, "Download finished", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onDownloadError() {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("Download error").setMessage("Error when downloading file").show();
        }

        @Override
        public void onFulfillmentStarted() {
            // Only the text changes; the dialog stays up until a finished or cancelled callback
            // dismisses it.
            dialog.setContent("CLIENT APP SAYS: Fulfillment...");
        }

        @Override
        public void onFulfillmentFinished() {
            dialog.dismiss();

            Toast.makeText(activity, "Download finished", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onDownloading(String fileTitle) {
            dialog.setContent("CLIENT APP says: Downloading " + fileTitle);
        }

        @Override
        public void onProgress(int progress, int total, DrmFulfillmentProgress drmProgress) {
            // Both values come fresh with each update, so the bar tracks whatever total the sender
            // reports, e.g. 40 of 200 fills a fifth.
            dialog.setProgress(progress);
            dialog.setMaxProgress(total);

        }

        public final void cancelDownload() {
            // WARNING : This will not cancel the fulfillment.
            // It provides a way to stop blocking the User Interface.
            Log.w("MainActivity", "WARNING : This will not cancel the fulfillment. It provides a way to stop blocking the User Interface.");
            Objects.requireNonNull(downloadIntents);
            // The service is reached by starting it again; the action string is the only thing
            // marking this intent as a cancel request.
            Intent i = new Intent(activity, DownloadBookService.class);
            i.setAction("CANCEL_DOWNLOAD_BOOOK_ACTION");
            activity.startService(i);
        }

        @Override
        public void onCancelled() {
            dialog.dismiss();

            Toast.makeText(activity, "Download cancelled", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("MainActivity", "Request: " + requestCode + ", result: " + resultCode);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Log.i("MainActivity", "Deactivation: OK");
                } else {
                    Log.i("MainActivity", "Deactivation: CANCEL");
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    String userId = data.getStringExtra("AdobeId");
                    Log.i("MainActivity", "Activation: OK for " + userId);
                    Toast.makeText(this, "Activation OK for " + userId, Toast.LENGTH_LONG).show();
                } else {
                    DrmError error = DrmError.fromIntent(data);
                    Log.i("MainActivity", "Activation: CANCEL");

                    new AlertDialog.Builder(this).setTitle(error.title + ": " + error.type).setMessage(error.message).show();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    Log.i("MainActivity", "Deactivation account: OK");
                } else {
                    Log.i("MainActivity", "Deactivation account: CANCEL");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Dispatches on the clicked view's id, and ids with no branch do nothing. Reader branches pass
     * a null location where no position is given, or a location string to open at that point.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.library) {
            Objects.requireNonNull(downloadIntents);

            Intent assimilActivity = new Intent(this, BookariSplashScreen.class);
            startActivity(assimilActivity);
        }
        else if (id == R.id.epub) {
            startActivity(downloadIntents.readerIntent(this, FileFormat.EPUB2, EPUB_PATH, null));
        }
        else if (id == R.id.epub_location) {
            startActivity(downloadIntents.readerIntent(this, FileFormat.EPUB2, EPUB_PATH,
                    // EPUB2 location example
                    "OPS/main17.xml#point(/1/4/2/2/4/6/1:0)"));
        }
        else if (id == R.id.pdf) {
            startActivity(downloadIntents.readerIntent(this, FileFormat.PDF, PDF_PATH, null));
        }
        else if (id == R.id.pdf_location) {
            startActivity(downloadIntents.readerIntent(this, FileFormat.PDF, PDF_PATH, "#pdfloc(2dbb,5)"));
        }
        else if (id == R.id.drm_deactivation) {
            Objects.requireNonNull(downloadIntents);
            Intent intent = new Intent(this, ActivateDeviceActivity.class);
            // The action and the DRM_TYPE extra carrying DRM.ADOBE.id tell ActivateDeviceActivity
            // what to do; its result arrives in onActivityResult as request code 0.
            intent.setAction("DEACTIVATE_ALL_ACTIVATIONS");
            intent.putExtra("DRM_TYPE", DRM.ADOBE.id);
            startActivityForResult(intent, 0);
        }
        else if (id == R.id.drm_activation) {
            // The vendor id argument is null here, unlike the vendor activation branch below.
            downloadIntents.activateDrm(this, "demo.user@mail.example", "ACCOUNT_PASSWORD_PLACEHOLDER", null);
        }
        else if (id == R.id.drm_vendorid_activation) {
            downloadIntents.activateDrm(this, "vendor.user@mail.example", "VENDOR_PASSWORD_PLACEHOLDER", "VENDOR_ID_PLACEHOLDER");
        }
        else if (id == R.id.fulfill_epub) {
            // The listener shows its dialog as it is built and is registered before the service
            // starts, so it is in place from the first progress broadcast.
            DownloadListener listener = new DownloadListener(this);
            Objects.requireNonNull(downloadIntents);
            ProgressBroadCastReceiver.setListener(listener);
            Intent downloadIntent = downloadIntents.downloadIntent(this, "http://contentserver.adobe.com/fulfillment/URLLink.acsm?action=free&ordersource=operator&resid=urn%3Auuid%3A8ad5d1d3-87db-4992-a4b6-cba142ab5d55", BASE_DIR);
            startService(downloadIntent);
        }
        else if (id == R.id.download_pdf) {
            DownloadListener listener = new DownloadListener(this);
            Objects.requireNonNull(downloadIntents);
            ProgressBroadCastReceiver.setListener(listener);
            Intent downloadIntent = downloadIntents.downloadIntent(this, "http://contentserver.adobe.com/fulfillment/URLLink.acsm?action=free&ordersource=operator&resid=urn%3Auuid%3A8ad5d1d3-87db-4992-a4b6-cba142ab5d55", BASE_DIR);
            startService(downloadIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before any click is handled, since every reader, activation and download branch
        // uses this field.
        downloadIntents = new DownloadIntents(ReaderApiService.class);

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        // findViewById returns null when the layout has no such view; then no action bar is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle("Example activity");
        }
    }
}
