package app.reader.controller;

import app.ui.BitmapUtils;

import android.graphics.Bitmap;

import com.hw.cookie.ebookreader.model.DisplayElement;
import com.ixrovel.android.reader.activities.ImageOverlayActivity;

import java.util.concurrent.Callable;

public final class LoadImageOverlayTask implements Callable
{
    public final AbstractBookPresenter caption;

    public final DisplayElement path;

    public final String text_;

    public final String location_;

    /**
     * The constructor stores reader in caption, imagePath in text_, text in location_ and element
     * in path, and call() reads them back under those names.
     */
    public LoadImageOverlayTask(AbstractBookPresenter reader, String imagePath, String text, DisplayElement element) {
        this.caption = reader;
        this.path = element;
        this.text_ = imagePath;
        this.location_ = text;
    }

    @Override
    public final Object call()
    {
        AbstractBookPresenter reader = caption;
        String path = this.text_;
        String text = this.location_;
        DisplayElement element = this.path;

        ImageOverlayActivity.OverlayImage image = null;

        Bitmap decoded = BitmapUtils.decodeSafely(ImageOverlayActivity.openEpubEntry(path));
        if (decoded != null)
        {
            String imageUrl;
            if (path.startsWith("file://"))
            {
                imageUrl = path.replace("file://", "epub_file://");
            }
            else {
                imageUrl = "epub_file://" + path;
            }
            image = new ReaderImageOverlay(reader, decoded, text, imageUrl);
        } else {
            // This path is used when decoding returns null, so the overlay still gets an image,
            // but with no caption or URL.
            Bitmap bitmap = reader.loadElementBitmap(element);
            image = new ImageOverlayActivity.OverlayImage(bitmap);
        }

        return image;
    }
}
