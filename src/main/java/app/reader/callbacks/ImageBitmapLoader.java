package app.reader.callbacks;

import android.net.Uri;
import android.util.Log;

import app.files.ResultHolder;
import app.ui.BitmapUtils;

import com.ixrovel.android.reader.activities.ImageOverlayActivity;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;

/**
 * Task that loads an image from a URL asynchronously.
 * On failure the result is an error.
 */
public final class ImageBitmapLoader implements Supplier {

    public final ImageOverlayActivity activity;
    public final Uri uri;

    public ImageBitmapLoader(ImageOverlayActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Object get() {
        Uri uri = this.uri;
        try {
            // A URI whose scheme java.net.URL does not know throws MalformedURLException, which is
            // an IOException, so it takes the error path.
            URL url = new URL(uri.toString());
            InputStream inputStream = url.openStream();
            return ResultHolder.toObservable(BitmapUtils.decodeSafely(inputStream));
        } catch (IOException ioe) {
            Log.e("ImageoverlayActivity", "getBitmapFromAsync failed: " + ioe.getMessage(), ioe);
            // The error observable hands this same exception instance to each subscriber.
            Supplier<Throwable> throwableProvider = Functions.justSupplier(ioe);
            return new ObservableError<>(throwableProvider);
        }
    }
}
