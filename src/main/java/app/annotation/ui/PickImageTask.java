/*
 * Starts the system content picker limited to image types from the host activity; the choice comes
 * back to that activity's onActivityResult with request code 0.
 */
package app.annotation.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public final class PickImageTask implements Runnable {
    public final BookInfosPresenter host;

    public PickImageTask(BookInfosPresenter bookInfosPresenter) {
        this.host = bookInfosPresenter;
    }

    @Override
    public final void run() {
        FragmentActivity activity = host.activity;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        activity.startActivityForResult(intent, 0);
    }
}
