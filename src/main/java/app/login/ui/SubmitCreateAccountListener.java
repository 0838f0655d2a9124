/*
 * Click handler that submits account creation. It builds a CreateAccountFragment.CreateAccountTask
 * bound to the fragment and executes it with the fragment's login activity as argument.
 */
package app.login.ui;

import android.view.View;

public final class SubmitCreateAccountListener implements View.OnClickListener {
    public final CreateAccountFragment fragment;

    public SubmitCreateAccountListener(CreateAccountFragment createaccountfragment) {
        this.fragment = createaccountfragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CreateAccountFragment createaccountfragment = this.fragment;
        // Each click builds a new task, so repeated clicks start separate tasks.
        new CreateAccountFragment.CreateAccountTask(createaccountfragment).execute(createaccountfragment.loginActivity);
    }
}
