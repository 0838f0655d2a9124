/*
 * Builds the intents an API client uses to activate Adobe DRM, to download a book through
 * DownloadBookService and to open a file in the reader. apiServiceClass is a static field shared
 * by all instances. It defaults to ReaderApiService, and each constructor call replaces it, so the
 * last instance created wins.
 */
package app.download2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hw.cookie.drm.DRM;
import com.ixrovel.android.library.activities.DownloadActivity;
import com.ixrovel.api.ActivateDeviceActivity;
import com.ixrovel.api.DownloadBookService;
import com.ixrovel.api.FileFormat;
import com.ixrovel.api.ReaderApiService;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.io.File;
import java.util.ArrayList;

public class DownloadIntents {

  public static Class<? extends ReaderApiService> apiServiceClass;

  static {
    apiServiceClass = ReaderApiService.class;
  }

  /**
   * Install the DownloadIntents class with the appropriate service class.
   */
  public DownloadIntents(final Class<? extends ReaderApiService> apiServiceClass) {
    DownloadIntents.apiServiceClass = apiServiceClass;
  }

  public void activateDrm(final Activity activity, final String username, final String password, final String drmVendorDisplayName) {
    final DRM drm = DRM.ADOBE;
    // Starts Adobe DRM activation with the given credentials, and the result comes back to the
    // activity under request code 1.
    Intent intent = new Intent(activity, ActivateDeviceActivity.class);
    intent.setAction("ACTIVATE_DEVICE");
    intent.putExtra("DRM_VENDOR_DISPLAY_NAME", drmVendorDisplayName);
    intent.putExtra("USERNAME", username);
    intent.putExtra("PASSWORD", password);
    intent.putExtra("DRM_TYPE", drm.id);
    activity.startActivityForResult(intent, 1);
  }

  public final Intent downloadIntent(final Context context, final String bookUrl, final String toDir) {
    Intent intent = new Intent(context, DownloadBookService.class);
    intent.setAction("DOWNLOAD_BOOK");
    intent.putExtra("DOWNLOAD_BOOK_FOLDER", toDir);
    // The single URL travels as a one-element list under DOWNLOAD_BOOKS_URLS.
    ArrayList<String> urls = new ArrayList<String>(1);
    urls.add(bookUrl);
    intent.putStringArrayListExtra("DOWNLOAD_BOOKS_URLS", urls);
    return intent;
  }

  /**
   * Intent to open the reader activity for a downloaded book.
   */
  public final Intent readerIntent(final Context context, final FileFormat format, final String filePath, String pLocation) {
    // filePath is turned into a file URI without checking that the file exists.
    File bookFile = new File(filePath);

    ReaderSDK readerSDK = format.readerSDK;

    // Start reader activity
    Intent i = DownloadActivity.createIntent(context, Uri.fromFile(bookFile), true);
    // The location and the reader SDK id are optional extras and are left out when null. The
    // format's readerSDK supplies the engine id.
    if (pLocation != null) {
      i.putExtra("LOCATION", pLocation);
    }
    if (readerSDK != null) {
      i.putExtra("READER_SDK", readerSDK.id);
    }
    i.putExtra("TRY_TO_MATCH_BOOK_ON_LOCATION", true);
    return i;
  }
}
