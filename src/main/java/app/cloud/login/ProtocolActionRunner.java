package app.cloud.login;

import app.eula.MathUtils;

import io.reactivex.rxjava3.functions.Action;

/**
 * The donate request is over: closes the progress dialog if it is still shown.
 */
public final class ProtocolActionRunner implements Action {
    public final CloudAccountState state;

    public ProtocolActionRunner(CloudAccountState state) {
        this.state = state;
    }

    @Override
    public void run() {
        if (this.state.progressDialog != null) {
            MathUtils.dismissDialog(this.state.host, this.state.progressDialog);
            this.state.progressDialog = null;
        }
    }
}
