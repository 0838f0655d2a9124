package app.reader.callbacks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hw.cookie.ebookreader.engine.adobe.AdobeReader;
import com.ixrovel.android.reader.activities.AdobeReaderActivity;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;

import java.io.File;
import timber.log.Timber;

/**
 * Checks for optional font pack availability and registers them with Adobe reader.
 * Font packs are separate APKs that provide additional fonts.
 */
public final class FontPackChecker implements Runnable {

    public final AdobeReaderActivity activity;

    public FontPackChecker(AdobeReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Context context = this.activity;

        for (final EvtaTraProvider.Font font : EvtaTraProvider.Font.values()) {
            // Skips fonts that an earlier run already registered.
            if (font.isPresent) {
                continue;
            }

            try {
                Timber.d("#### Check font pack: " + font.packageName);
                // Throws NameNotFoundException when the pack is not installed, which leaves the
                // font unmarked so a later run tries it again.
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(font.packageName, 0);

                String libPath = packageInfo.applicationInfo.nativeLibraryDir;
                Timber.d("#### checkForFont, dir: " + libPath);
                // The folder is registered before the listing below, which only logs each file and
                // whether it can be read.
                AdobeReader.nativeAddResourceFolder(libPath);
                final File[] files = new File(libPath).listFiles();
                // listFiles returns null when the path is not a readable directory.
                if (files != null) {
                    for (final File file : files) {
                        Timber.d("#### checkForFont, file: " + file + ", canRead ? " + file.canRead());
                    }
                }
                font.isPresent = true;
            } catch (final PackageManager.NameNotFoundException nnfe) {
                Timber.d("#### Font pack not installed : " + font.packageName + ", " + nnfe.getMessage());
            }
        }
    }
}
