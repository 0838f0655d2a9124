package app.cloud.login;

import app.eula.MathUtils;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The donate page's address could not be had: closes the progress dialog and tells the user why.
 */
public final class ErrorStateConsumer implements Consumer<Throwable> {
    public final CloudAccountState state;

    public ErrorStateConsumer(CloudAccountState state) {
        this.state = state;
    }

    @Override
    public void accept(Throwable error) {
        MathUtils.dismissDialog(this.state.host, this.state.progressDialog);
        this.state.progressDialog = null;
        MathUtils.DialogHelper.showErrorDialog(this.state.host, this.state.context.getString(R.string.error), error.getMessage(), null);
    }
}
