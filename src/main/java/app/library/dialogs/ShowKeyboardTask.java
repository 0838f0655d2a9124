/*
 * Shows the soft keyboard for the dialog's title field when run, getting the input method service
 * from the dialog's activity.
 */
package app.library.dialogs;

import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardTask implements Runnable {
    public final BookInfoDialog dialog;

    public ShowKeyboardTask(BookInfoDialog bookInfoDialog) {
        this.dialog = bookInfoDialog;
    }

    public final void run() {
        ((InputMethodManager) this.dialog.activity.getSystemService("input_method")).showSoftInput(this.dialog.titleField, 0);
    }
}
