/*
 * Completion listener for a Google Play services task, shared as a single INSTANCE. On failure it
 * only reads the task's exception; success does nothing.
 */
package app.login;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LoginErrorLogger implements OnCompleteListener {
    public static final LoginErrorLogger INSTANCE = new LoginErrorLogger();

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        if (!task.isSuccessful()) {
            task.getException();
        }
    }
}
