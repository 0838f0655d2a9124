/*
 * Error handler for the avatar URL lookup: whatever it receives, it loads the avatar with a null
 * URL into the same bounds, placeholder and callback.
 */
package app.ui.avatar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import io.reactivex.rxjava3.functions.Consumer;

public final class AvatarLoadErrorConsumer implements Consumer {
    public final Rect bounds;
    public final Consumer callback;
    public final Context context;
    public final Drawable placeholder;

    @Override
    public final void accept(Object obj) {
        // With a null URL, Glide shows the fallback drawable, which is the placeholder here, so
        // the callback still gets an avatar.
        AvatarUtils.loadAvatarInto(this.context, this.bounds, this.placeholder, this.callback, null);
    }

    public AvatarLoadErrorConsumer(Context context2, Rect rect, Drawable drawable, Consumer consumer) {
        this.context = context2;
        this.bounds = rect;
        this.placeholder = drawable;
        this.callback = consumer;
    }
}
