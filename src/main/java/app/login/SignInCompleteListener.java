/*
 * Handles the completion of the token request for a signed-in Firebase user. On success, it passes
 * the token, the user's uid, photo URL, display name and email, plus the sign-in provider type
 * from the FirebaseUI result intent, to the session's CloudLoginManager. It then finishes the
 * session's login. On failure, it shows an error dialog.
 */
package app.login;

import app.cloud.login.CloudLoginManager;
import app.eula.MathUtils;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class SignInCompleteListener implements OnCompleteListener {
    public final Intent intent;
    public final LoginSession owner;
    public final FirebaseUser user;

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        LoginSession owner = this.owner;
        FirebaseUser user = this.user;
        // Acts only while the session still has an account manager. The final step clears it on
        // every path, so a later completion on the same session does nothing.
        if (owner.accountManager != null) {
            if (task.isSuccessful()) {
                IdpResponse response = IdpResponse.fromResultIntent(this.intent);
                // Null when the intent holds no FirebaseUI response.
                String providerType = response != null ? response.getProviderType() : null;
                // The task's result is a GetTokenResult; its token is the one handed to
                // completeLogin.
                String token = ((GetTokenResult) task.getResult()).getToken();
                CloudLoginManager manager = owner.accountManager;
                String userDescription = "FirebaseUser: " + user;
                String uid = user.getUid();
                String email = user.getEmail();
                String displayName = user.getDisplayName();
                manager.completeLogin(null, null, token, uid,
                        user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null, displayName,
                        email, providerType, null, true);
                owner.finishLogin();
            } else {
                Exception exception = task.getException();
                // Shows the exception's message, or the generic unknown_error text when the task
                // has no exception.
                AlertDialog.Builder builder = MathUtils.Companion.createDialogBuilder(owner.accountManager.host.getContext());
                builder.setTitle(R.string.error);
                if (exception != null) {
                    builder.setMessage(exception.getMessage());
                } else {
                    builder.setMessage(R.string.unknown_error);
                }
                MathUtils.Companion.showDialog(owner.accountManager.host, builder);
            }
        }
        owner.accountManager = null;
    }

    public SignInCompleteListener(LoginSession loginSession, Intent intent, FirebaseUser firebaseUser) {
        this.owner = loginSession;
        this.intent = intent;
        this.user = firebaseUser;
    }
}
