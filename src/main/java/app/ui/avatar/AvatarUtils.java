/*
 * Loads a group member's avatar and delivers it as a round, bordered drawable. loadAvatar resolves
 * the URL on an I/O thread with AvatarUrlSupplier, then, on the main thread, calls loadAvatarInto,
 * which has Glide fetch the image into a target sized to the given bounds. If the lookup errors,
 * AvatarLoadErrorConsumer calls loadAvatarInto with a null URL. The target crops every drawable
 * Glide reports (placeholder, error or loaded image) into a circle and passes it on, so the
 * consumer may be called several times for one load.
 */
package app.ui.avatar;

import app.cloud.share.CloudShareService;
import app.drm.util.DrmMarker;
import app.eula.MathUtils;
import app.graphics.DrawableUtils;
import app.ui.AndroidUtils;
import app.ui.BitmapUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.internal.functions.Functions;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.NoAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timber.log.Timber;

public class AvatarUtils implements DrmMarker {
    /**
     * Shared instance whose service field AvatarUrlSupplier reads.
     */
    public static final AvatarUtils INSTANCE = new AvatarUtils();
    /**
     * Share service used to sign avatar URLs; nothing in this class sets it.
     */
    public CloudShareService service;

    @SuppressLint({"CheckResult"})
    public static void loadAvatar(Context context, Rect rect, GroupMember groupMember, Drawable drawable, Consumer<Drawable> consumer) {
        // Deferring makes the URL lookup run at subscription, on an I/O thread, while the result
        // and any error are handled on the main thread; the emitted value is cast to String.
        new ObservableDefer<>(new AvatarUrlSupplier(groupMember)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(url -> loadAvatarInto(context, rect, drawable, consumer, (String) url), new AvatarLoadErrorConsumer(context, rect, drawable, consumer), Functions.EMPTY_ACTION);
    }

    public static void showAvatar(Context context, GroupMember me, ImageView imageView, Drawable defaultAvatarDrawable, Rect rect) {
        // The image view's setImageDrawable is the consumer, so each drawable the target applies
        // replaces the previous one.
        loadAvatar(context, rect, me, defaultAvatarDrawable, imageView::setImageDrawable);
    }

    public static void loadDefaultAvatar(Context context, Consumer<Drawable> consumer) {
        // The target is a square whose side is 48 dp converted to pixels.
        int dpToPx = AndroidUtils.dpToPx(context, 48);
        Rect rect = new Rect(0, 0, dpToPx, dpToPx);
        // The default avatar icon serves as placeholder, fallback and error drawable for the
        // current user.
        loadAvatar(context, rect, GroupMember.ME, AppCompatResources.getDrawable(context, R.drawable.default_avatar_icon), consumer);
    }

    public static void loadAvatarInto(Context context, Rect rect, Drawable drawable, Consumer<Drawable> consumer, String str) {
        // The target size comes from the rect, so Glide delivers an image sized to its width and
        // height.
        SimpleTarget target = new SimpleTarget<GlideDrawable>(rect.width(), rect.height()) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // Placeholder and error drawables go through the same circular crop as the real
                // image, so every stage reaches the consumer in the same shape.
                applyAvatar(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                applyAvatar(errorDrawable);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation animation) {
                applyAvatar((GlideDrawable) resource);
            }

            // Crops the drawable into a circle with a border and hands it to the consumer
            public final void applyAvatar(Drawable source) {
                // Null drawables are dropped, and the consumer is not called for them.
                if (source != null) {
                    Bitmap bitmap = DrawableUtils.toBitmap(source);
                    int color;
                    // Circle and border use the blood-red colour when the subscription has ended,
                    // and otherwise -1, which as an ARGB int is opaque white.
                    if (BookariApplication.instance.getPrinter().getSubscription().isSubscriptionEnded()) {
                        color = ContextCompat.getColor(context, R.color.redBlood);
                    } else {
                        color = -1;
                    }
                    // Only the width is used, so the output is a width-by-width square even when
                    // the rect is not square.
                    int width = rect.width();
                    Bitmap avatar;
                    if (bitmap == null) {
                        avatar = null;
                    } else {
                        // Scales so the shorter side equals the target width; for example, a
                        // 200x100 bitmap with width 50 gives scale 2 and becomes 100x50.
                        if (bitmap.getWidth() != width || bitmap.getHeight() != width) {
                            float scale = (float) Math.min(bitmap.getWidth(), bitmap.getHeight()) / width;
                            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale),
                                    (int) (bitmap.getHeight() / scale), false);
                        }
                        // ARGB_8888 keeps the alpha needed for the transparent area outside the
                        // circle.
                        avatar = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(avatar);
                        Paint paint = new Paint();
                        Rect bounds = new Rect(0, 0, width, width);
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);
                        paint.setDither(true);
                        // Clears to fully transparent before the circle is drawn.
                        canvas.drawARGB(0, 0, 0, 0);
                        paint.setColor(color);
                        int half = width / 2;
                        float center = half;
                        // The radius is half the width less SCREEN_WIDTH_DP_1, and the same circle
                        // is reused for the border below.
                        float radius = half - BitmapUtils.SCREEN_WIDTH_DP_1;
                        canvas.drawCircle(center, center, radius, paint);
                        // SRC_IN keeps the bitmap's pixels only where the circle was painted,
                        // which crops the image to the circle.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        MathUtils.DialogHelper.drawBitmap(canvas, bitmap, bounds, bounds, paint);
                        // A separate paint without the transfer mode strokes the border on top, in
                        // the same colour as the circle.
                        Paint borderPaint = new Paint();
                        borderPaint.setAntiAlias(true);
                        borderPaint.setStrokeWidth(BitmapUtils.SCREEN_WIDTH_DP_2);
                        borderPaint.setStyle(Paint.Style.STROKE);
                        borderPaint.setColor(color);
                        canvas.drawCircle(center, center, radius, borderPaint);
                    }
                    Resources resources = context.getResources();
                    BitmapDrawable result = new BitmapDrawable(resources, avatar);
                    try {
                        // Exceptions from the consumer are logged and swallowed, so a failing
                        // callback does not escape the target's callbacks.
                        consumer.accept(result);
                    } catch (Throwable e) {
                        Log.e("AndroidUserAvatarUtils", "onResourceReady: " + e.getMessage(), e);
                    }
                }
            }
        };
        // No load is started when the context reports itself destroyed.
        if (!MathUtils.DialogHelper.isDestroyed(context)) {
            Timber.v("loadCoverIntoImageView, url: " + str, new Object[0]);
            try {
                MathUtils.DialogHelper.prepareLoad(str, context);
                // The request skips the memory cache and animation, crops to centre, and uses the
                // given drawable as placeholder, fallback and error, so each outcome reaches the
                // target.
                DrawableTypeRequest b = Glide.with(context).fromString();
                b.centerCrop();
                b.dontAnimate();
                b.skipMemoryCache(true);
                b.load(str);
                b.centerCrop();
                b.fallback(drawable);
                b.placeholder(drawable);
                b.error(drawable);
                b.into(target);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }
}
