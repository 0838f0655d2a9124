/*
 * Shows one bitmap full-screen with zoom, rotation and, for some images, sharing. The image comes
 * either from the static pendingImage future, when one is present, or is loaded off the main
 * thread from the intent's data URI. A file URI that points inside an .epub archive is read as a
 * zip entry, and any other URI goes through ImageBitmapLoader. Each result reaches onImageLoaded
 * on the main thread, which fills the view, enables the toolbar and refreshes the share item.
 * onMenuItemSelected then rotates or shares that image, and onDestroy recycles its bitmap.
 */
package com.ixrovel.android.reader.activities;

import app.files.ZipUtils;
import app.reader.callbacks.ImageBitmapLoader;
import app.reader.callbacks.ImageOverlayTapListener;
import app.reader.callbacks.ImageOverlayTouchListener;
import app.reader.callbacks.ZipEntryLoader;
import app.ui.ViewUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.ixrovel.android.library.activities.TransparentMnoActivity;
import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.providers.BookImageProvider;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.utils.Orientation;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.internal.functions.Functions;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang3.StringUtils;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableFromFuture;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timber.log.Timber;

public class ImageOverlayActivity extends TransparentMnoActivity implements Toolbar.ToolbarListener {
    /**
     * Read once in onCreate and then set to null, so a future placed here is used by one activity
     * only; volatile so a value written on another thread is seen.
     */
    public static volatile Future<OverlayImage> pendingImage;
    public OverlayImage image;
    public Toolbar toolbar;
    /**
     * Degrees passed to setImageBitmapReset; the rotate item steps it through 0, 90, 180 and 270.
     */
    public int rotation;
    public ImageViewTouch imageView;
    public View progressView;

    public static class OverlayImage {
        public final Bitmap bitmap;
        public final String epubPath;
        /**
         * When null the share item stays hidden; when sharing, epubPath is stored in
         * BookImageProvider.mimeTypes under the content URI built from this.
         */
        public final String epubUri;

        public boolean hasEpubUri() {
            return this.epubUri != null;
        }

        /**
         * Used by both loader paths in onCreate, so their images are never shareable.
         */
        public OverlayImage(Bitmap bitmap2) {
            this.bitmap = bitmap2;
            this.epubPath = null;
            this.epubUri = null;
        }

        public OverlayImage(Bitmap bitmap2, String str, String str2) {
            this.bitmap = bitmap2;
            this.epubPath = str;
            this.epubUri = str2;
        }
    }

    /**
     * Called from onCreate, onResume and onImageLoaded; the item stays hidden until an image with
     * an epub URI is set.
     */
    public final void updateShareButton() {
        MenuItem item = this.toolbar.findItem(R.id.share);
        OverlayImage image2 = this.image;
        item.setVisible(image2 != null && image2.hasEpubUri());
    }

    public static InputStream openEpubEntry(String str) {
        if (!StringUtils.containsIgnoreCase(str, ".epub/")) {
            return null;
        }
        if (str.startsWith("file://")) {
            try {
                str = URLDecoder.decode(str, "UTF8");
            } catch (UnsupportedEncodingException unused) {
                Log.e("ImageoverlayActivity", "Could not decode url: " + str);
            }
        }
        // Case-insensitive search for the ".epub/" part of the path
        int i = -1;
        // Keeps each compared region inside the string, so the last start tried leaves exactly
        // ".epub/".length() characters.
        int lastStart = str.length() - ".epub/".length() + 1;
        for (int start = 0; start < lastStart; start++) {
            if (str.regionMatches(true, start, ".epub/", 0, ".epub/".length())) {
                i = start;
                break;
            }
        }
        int length3 = i + ".epub/".length();
        // Drops the trailing slash, keeping the ".epub" suffix in the archive path.
        String replace = str.substring(0, length3 - 1).replace("file://", "");
        String entryName = str.substring(length3);
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(new File(replace));
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
        try {
            ZipEntry entry = zipFile.getEntry(entryName);
            // A missing entry closes the archive here, because no stream will own it.
            if (entry == null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
                return null;
            }
            // The archive is passed along with the entry stream instead of being closed, since the
            // entry stream reads from it.
            return new ZipUtils.ZipFileInputStream(zipFile, zipFile.getInputStream(entry));
        } catch (IOException e) {
            Timber.e(e);
        }
        // Reached only when getInputStream throws.
        try {
            zipFile.close();
        } catch (IOException unused) {
        }
        return null;
    }

    public void onImageLoaded(OverlayImage overlayImage) {
        // Results that arrive after the activity started finishing are dropped; a null result
        // closes the screen.
        if (!isFinishing()) {
            if (overlayImage == null) {
                finish();
                return;
            }
            this.image = overlayImage;
            // Also called again by the rotate item with the same image, so this reapplies the
            // current rotation.
            this.imageView.setImageBitmapReset(overlayImage.bitmap, this.rotation, true);
            this.imageView.setGestureListener(new ImageOverlayTapListener(this, true));
            this.imageView.enable();
            this.imageView.setFit(Orientation.Horizontal);
            this.toolbar.setEnabled(true);
            ViewUtils.setVisible(this.imageView);
            ViewUtils.setGone(this.progressView);
            updateShareButton();
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // Menu actions are ignored until an image has loaded.
        if (this.image == null) {
            return false;
        }
        int itemId = menuItem.getItemId();
        if (itemId == R.id.rotate_widget) {
            // For example 270 becomes 0.
            this.rotation = (this.rotation + 90) % 360;
            onImageLoaded(this.image);
        } else if (itemId == R.id.share && this.image.hasEpubUri()) {
            OverlayImage overlayImage = this.image;
            String str = overlayImage.epubUri;
            String str2 = overlayImage.epubPath;
            Intent intent = new Intent("android.intent.action.SEND");
            String replace = str.replace("epub_file://", "content://com.ixrovel.assimil.ru.en_uk.russian.ImageProvider");
            intent.setType(BookImageProvider.mimeTypeOf(replace));
            intent.putExtra("android.intent.extra.STREAM", Uri.parse(replace));
            // Value 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the receiving app read the
            // content URI.
            intent.addFlags(1);
            Log.i("ImageoverlayActivity", "Share uri " + intent.getParcelableExtra("android.intent.extra.STREAM"));
            // The map is a static shared with BookImageProvider, so writes take the class lock.
            synchronized (BookImageProvider.class) {
                BookImageProvider.mimeTypes.put(replace, str2);
            }
            startActivity(Intent.createChooser(intent, getString(R.string.share_label)));
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Function<Bitmap, OverlayImage> toImage = OverlayImage::new;
        Action onComplete = Functions.EMPTY_ACTION;
        // Any load failure logs and closes the screen.
        Consumer<Throwable> onError = e -> {
            Timber.e(e);
            finish();
        };
        super.onCreate(bundle);
        Uri data = getIntent().getData();
        // Without a URI there is nothing to show, so the screen closes before the layout is set.
        if (data == null) {
            finish();
            return;
        }
        setContentView(R.layout.image_overlay_main);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        getMenuInflater().inflate(R.menu.toolbar_image_overlay, this.toolbar);
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 != null) {
            toolbar2.setOnToolbarListener(this);
            // Stays disabled until onImageLoaded has an image.
            this.toolbar.setEnabled(false);
        }
        this.imageView = (ImageViewTouch) findViewById(R.id.imageView);
        this.imageView.setOnSizeChangedListener(new ImageOverlayTouchListener(this));
        this.progressView = findViewById(R.id.progressBar);
        // Three sources: no pending future loads from the URI, a finished future is read at once,
        // and an unfinished one is awaited in the background.
        if (pendingImage == null) {
            if (StringUtils.equals(data.getScheme(), "file")) {
                String uri = data.toString();
                String lowerCase = uri.toLowerCase();
                if (!uri.contains(".epub/")) {
                    finish();
                } else {
                    int indexOf = lowerCase.indexOf(".epub/") + ".epub/".length();
                    String epubPath = uri.substring(0, indexOf - 1).replace("file://", "");
                    String substring = uri.substring(indexOf);
                    File file = new File(epubPath);
                    Log.i("ImageoverlayActivity", "Load file " + file + " with image " + substring);
                    if (!file.exists()) {
                        Log.w("ImageoverlayActivity", "File not found...");
                        finish();
                    } else {
                        ZipEntryLoader zipEntryLoader = new ZipEntryLoader(file, substring);
                        // The deferred loader runs on the io scheduler, is wrapped on the main
                        // thread, and stops with the activity lifecycle.
                        new ObservableDefer<Bitmap>(zipEntryLoader).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(toImage).subscribe(this::onImageLoaded, onError, onComplete);
                    }
                }
            } else {
                ImageBitmapLoader imageBitmapLoader = new ImageBitmapLoader(this, data);
                new ObservableDefer<Bitmap>(imageBitmapLoader).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(toImage).subscribe(this::onImageLoaded, onError, onComplete);
            }
        } else if (pendingImage.isDone()) {
            Future<OverlayImage> future = pendingImage;
            try {
                // Reading a finished future does not block, so it runs on the main thread.
                onImageLoaded(future.get());
            } catch (InterruptedException | ExecutionException e) {
                Log.e("ImageoverlayActivity", e.getMessage(), e);
                finish();
            }
        } else {
            Future<OverlayImage> future = pendingImage;
            Objects.requireNonNull(future, "future is null");
            // With a null unit the future is awaited without a timeout, on the io scheduler rather
            // than the main thread.
            new ObservableFromFuture<>(future, 0L, null).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onImageLoaded, onError, onComplete);
        }
        updateShareButton();
        // Cleared after any of the three paths so a later launch does not reuse this future.
        pendingImage = null;
    }

    @Override
    public void onDestroy() {
        Bitmap bitmap;
        OverlayImage overlayImage = this.image;
        // Recycles only an existing bitmap that is not already recycled.
        if (!(overlayImage == null || (bitmap = overlayImage.bitmap) == null || bitmap.isRecycled())) {
            this.image.bitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the share item's visibility each time the screen comes back.
        updateShareButton();
    }

    @Override
    public String getScreenName() {
        return "ImageoverlayActivity";
    }
}
