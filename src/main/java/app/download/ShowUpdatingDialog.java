/*
 * Builds and shows a non-cancellable "updating" dialog with a determinate bar of 0 to 100 and
 * keeps it on the book selection dialog state. DismissAndRunAction or DismissOnErrorAction closes
 * it later.
 */
package app.download;

import app.eula.MathUtils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.device.ids.DialogHost;

public final class ShowUpdatingDialog implements Runnable {
    public final BookSelectionDialog state;
    public final DialogHost host;

    @Override
    public final void run() {
        BookSelectionDialog bookSelectionDialog = this.state;
        Context context = this.host.getContext();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.updating);
        // false selects a determinate bar whose maximum is 100.
        builder.progress(false, 100);
        // Neither the back key nor a touch outside can close it, so only code can dismiss it.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.progressIndeterminateStyle(true);
        // Stored on the shared state so the dismiss actions can find this instance.
        bookSelectionDialog.dialog = builder.build();
        MathUtils.DialogHelper.showDialog(this.host, bookSelectionDialog.dialog, false);
    }

    public ShowUpdatingDialog(BookSelectionDialog state, DialogHost host) {
        this.state = state;
        this.host = host;
    }
}
