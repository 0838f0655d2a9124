/*
 * Builds the cloud-sync sign-in prompt as a full-screen, non-floating dialog. The sign-in button
 * goes to LoginSignInListener and the skip button to LoginDismissListener, and both get this
 * fragment. LoginSignInListener reads activity, appState and cancelable from it, so activity must
 * hold the host screen before the sign-in button is clicked.
 */
package app.dialogs2;

import app.eula.LocalBookManager;
import app.sync.api.SyncServiceProvider;
import app.ui.ViewUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * Cloud sync login promotion dialog.
 */
public class LoginDialogFragment extends DialogFragment {

    public final SyncServiceProvider appState;
    public boolean cancelable;
    public PopupDismissListener dismissListener;
    public MnoActivity activity;

    public LoginDialogFragment() {
        // appState comes from the application singleton rather than from arguments, so the
        // no-argument constructor a DialogFragment needs is enough.
        this.appState = BookariApplication.instance.delegate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_non_floating);
        dialog.setContentView(R.layout.cloud_sync_sign_in_page);

        View signInBtn = dialog.findViewById(R.id.signin_btn);
        signInBtn.setOnClickListener(new LoginSignInListener(this));

        Button skipBtn = dialog.findViewById(R.id.skip);

        View tagline = dialog.findViewById(R.id.tagline);
        String bookFileName = LocalBookManager.bookFileName;
        ViewUtils.setVisibleOrInvisible(tagline, false);

        ViewUtils.observeClicks(skipBtn, new LoginDismissListener(this));

        View rightPanel = dialog.findViewById(R.id.page_area);
        // The page area gets its book-with-panel background in code, after the layout is set.
        rightPanel.setBackgroundResource(R.drawable.background_single_book_with_panel);

        return dialog;
    }

}
