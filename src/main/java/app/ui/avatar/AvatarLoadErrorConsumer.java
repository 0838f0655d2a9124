package app.ui.avatar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import f.b.a.d.d_2;

public final class AvatarLoadErrorConsumer implements d_2 {
    public final Rect bounds;
    public final d_2 callback;
    public final Context context;
    public final Drawable placeholder;

    @Override
    public final void accept(Object obj) {
        AvatarUtils.loadAvatarInto(this.context, this.bounds, this.placeholder, this.callback, null);
    }

    public AvatarLoadErrorConsumer(Context context2, Rect rect, Drawable drawable, d_2 consumer) {
        this.context = context2;
        this.bounds = rect;
        this.placeholder = drawable;
        this.callback = consumer;
    }
}
