package app.download;

import com.afollestad.materialdialogs.MaterialDialog;
import io.reactivex.rxjava3.functions.Consumer;

public final class ProgressDialogConsumer implements Consumer {
    public final BookSelectionDialog state;

    @Override
    public final void accept(Object obj) {
        Integer num = (Integer) obj;
        MaterialDialog materialDialog = this.state.dialog;
        if (materialDialog != null) {
            int intValue = num.intValue() * 100;
            double count = this.state.count;
            // The scale covers moving every book plus half as much again for deleting the folders
            materialDialog.setProgress(intValue / (int) (count * 1.5d));
        }
    }

    public ProgressDialogConsumer(BookSelectionDialog state) {
        this.state = state;
    }
}
