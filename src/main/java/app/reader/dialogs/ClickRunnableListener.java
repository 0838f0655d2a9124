/*
 * Dialog click listener that runs the supplied action whichever button was pressed; a null action
 * is skipped.
 */
package app.reader.dialogs;

import app.files.AppConfig;

import android.content.DialogInterface;

public final class ClickRunnableListener implements DialogInterface.OnClickListener {
    private final Runnable onClickAction;

    public ClickRunnableListener(Runnable onClickAction) {
        this.onClickAction = onClickAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int value = AppConfig.mode;
        if (onClickAction != null) {
            onClickAction.run();
        }
    }
}
