/*
 * Adapts a click listener to an RxJava Consumer: each emitted value is ignored and triggers
 * onClick with the stored view.
 */
package app.ui;

import android.view.View;

import io.reactivex.rxjava3.functions.Consumer;

public final class ClickConsumer implements Consumer {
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
