/*
 * Applies a splash screen to a view. The background colour is set first, so it shows even when the
 * splash has no image. If the splash has an image url, Glide then loads that image into the image
 * view, with requests scoped to the branding loader's activity.
 */
package app.library.tasks;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrovel.android.appinvite.model.SplashScreen;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.manager.RequestManagerRetriever;

public final class SplashImageTask implements Runnable {
    public final BrandingLoader brandingLoader;
    public final ViewGroup viewGroup;
    public final int backgroundColor;
    public final SplashScreen splashScreen;
    public final ImageView imageView;

    public SplashImageTask(BrandingLoader brandingLoader, ViewGroup viewGroup, int backgroundColor, SplashScreen splashScreen, ImageView imageView) {
        this.brandingLoader = brandingLoader;
        this.viewGroup = viewGroup;
        this.backgroundColor = backgroundColor;
        this.splashScreen = splashScreen;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        this.viewGroup.setBackgroundColor(this.backgroundColor);
        String imageUrl = this.splashScreen.getImageUrl();
        // A null url leaves the image view as it was; only the background colour changes.
        if (imageUrl != null) {
            MnoActivity activity = this.brandingLoader.activity;
            // The background drawable serves as placeholder and as error image
            BitmapTypeRequest request = RequestManagerRetriever.get().get(activity).load(Uri.parse(imageUrl)).asBitmap();
            request.centerCrop();
            request.placeholder(R.drawable.background);
            request.error(R.drawable.background);
            request.into(this.imageView);
        }
    }
}
