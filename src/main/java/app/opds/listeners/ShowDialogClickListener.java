/*
 * Click handler on the book-info screen that opens the stored link's href through the shared
 * openLink helper, with the activity as context.
 */
package app.opds.listeners;

import app.eula.MathUtils;
import app.opds.model.OpdsLink;

import android.view.View;

import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;

public final class ShowDialogClickListener implements View.OnClickListener {
    public final OpdsBookInfosActivity activity;
    public final OpdsLink info;

    public ShowDialogClickListener(OpdsBookInfosActivity activity, OpdsLink info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        // href is read at click time.
        MathUtils.EditText2.openLink(info.href, activity);
    }
}
