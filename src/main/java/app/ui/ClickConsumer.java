package app.ui;

import android.view.View;

import f.b.a.d.d_2;

public final class ClickConsumer implements d_2 {
    public final View.OnClickListener listener;
    public final View view;

    @Override
    public final void accept(Object obj) {
        this.listener.onClick(this.view);
    }

    public ClickConsumer(View.OnClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }
}
