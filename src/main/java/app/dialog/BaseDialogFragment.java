package app.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments (the login and account-creation dialogs), shown through the support fragment
 * manager.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
