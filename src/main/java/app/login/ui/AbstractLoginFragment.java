/*
 * Base dialog fragment for the login screens. Subclasses supply a layout id and bind its views in
 * setupViews. This class attaches to the hosting LoginActivity, styles the dialog after the
 * current theme and applies the window animation on resume. The field helpers read EditText
 * contents through getView(), so they work only after onCreateView has returned a view. The
 * handler and validation callback are set up here for subclasses and their tasks to use.
 */
package app.login.ui;

import app.dialog.BaseDialogFragment;
import app.login.model.ValidationCallback;
import app.login.model.ValidationResult;
import app.ui.ThemeManager;
import app.ui.ViewUtils;
import license.state.AbstractLicenseHandler;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ixrovel.android.Theme;
import com.ixrovel.android.store.login.LoginActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public abstract class AbstractLoginFragment extends BaseDialogFragment {

    public LoginActivity loginActivity;
    public ValidationCallback validationCallback;
    public Handler handler;
    /**
     * Animation resource applied to the dialog window on resume; it stays 0 unless a caller sets
     * it.
     */
    public int windowAnimation;

    public abstract int getLayoutId();

    public abstract void setupViews(View view);

    public void applyWindowAnimation() { // change the transition when the view is shown
        try {
            Window window = getDialog().getWindow();
            window.setWindowAnimations(windowAnimation);
        } catch (Exception e) {
            // Any failure, such as there being no dialog or window yet, is only logged, so
            // resuming never fails here.
            Log.e("AbstractLoginFragment", "" + e.getMessage());
        }
    }

    /**
     * Show validation errors
     */
    public void showErrors(ValidationResult validationResult) {
        // Messages are joined with no separator, so errors "A" and "B" display as "AB".
        StringBuilder message = new StringBuilder();

        for (String error : validationResult.errors) {
            message.append(error);
        }

        ViewUtils.setTextAndVisibility(findViewById3(R.id.errors), message);
    }

    public <T extends View> T findViewById3(int viewId) {
        return getView().findViewById(viewId);
    }

    public String getFieldText(int viewId) {
        // The view must be an EditText, otherwise the cast throws.
        return ((EditText) getView().findViewById(viewId)).getText().toString();
    }

    public String getEmail() {
        return getFieldText(R.id.emailEditText);
    }

    public String getPassword() {
        return getFieldText(R.id.passwordEditText);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a LoginActivity; any other activity makes this cast throw.
        this.loginActivity = (LoginActivity) activity;
        loginActivity.getDefaultViewSettings();
        // Every fragment starts with AbstractLicenseHandler.noOpListener, and tasks copy whichever
        // callback is set when they are constructed.
        validationCallback = AbstractLicenseHandler.noOpListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, 0);
        handler = new Handler();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Theme theme = ThemeManager.currentTheme();
        int style = ThemeManager.instance.dialogStyle.get(theme);
        return new Dialog(getActivity(), style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutId();
        View view = inflater.inflate(layout, container);
        setupViews(view);

        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // don't dim the background view

        return view;
    }

    /**
     * Apply the transition animation after the view is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyWindowAnimation();
    }
}
