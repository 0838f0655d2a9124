/*
 * On click, shows a dialog explaining sharing: it inflates the share-info layout, hides its cloud
 * message, fills the message text, sets the title and shows the built dialog.
 */
package app.home;

import app.eula.MathUtils;
import app.ui.DialogBuilder;
import app.ui.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ShareInfoClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public ShareInfoClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        HomeActivity homeActivity = this.activity;
        DialogBuilder builder = MathUtils.DialogHelper.createDialogBuilder(homeActivity);
        // Inflated with no parent, because the view is handed to the dialog builder rather than
        // attached here.
        View dialogView = LayoutInflater.from(homeActivity).inflate(R.layout.dialog_share_info, (ViewGroup) null);
        ViewUtils.setGone((TextView) dialogView.findViewById(R.id.cloud_message));
        ((TextView) dialogView.findViewById(androidx.preference.R.id.message)).setText(homeActivity.getString(R.string.share_info_message2, new Object[]{homeActivity.getString(R.string.premiumOnly)}));
        builder.setTitle(R.string.share_info_title).setView(dialogView);
        MathUtils.DialogHelper.showDialog(homeActivity, builder.create(), false);
    }
}
