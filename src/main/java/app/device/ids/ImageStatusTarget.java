package app.device.ids;

import a.f.a.o.j.e.b_2;
import a.f.a.s.e.c_2;
import a.f.a.s.f.d_2;

import app.ui.ViewUtils2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageStatusTarget extends d_2 {
    public final TextView statusView;

    public ImageStatusTarget(final ImageView imageView, final TextView statusView) {
        super(imageView);
        this.statusView = statusView;
    }

    @Override public void d(final Exception e, final Drawable errorDrawable) {
        ImageView image = (ImageView) b;
        image.setImageDrawable(errorDrawable);
        ViewUtils2.setVisible(statusView);
    }

    @Override public void f(final b_2 resource, final c_2<? super b_2> glideAnimation) {
        super.f(resource, glideAnimation);
        ViewUtils2.setGone(statusView);
    }
}
