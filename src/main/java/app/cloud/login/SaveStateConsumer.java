package app.cloud.login;

import app.eula.MathUtils;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The donate page's address is ready: closes the progress dialog and opens the page.
 */
public final class SaveStateConsumer implements Consumer<String> {
    public final CloudAccountState state;

    public SaveStateConsumer(CloudAccountState state) {
        this.state = state;
    }

    @Override
    public void accept(String url) {
        MathUtils.dismissDialog(this.state.host, this.state.progressDialog);
        this.state.progressDialog = null;
        MathUtils.DialogHelper.openUrl(url, this.state.context);
    }
}
