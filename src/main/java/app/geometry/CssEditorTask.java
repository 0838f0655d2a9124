/*
 * Wraps EditCssActivity.refreshPreview in a Runnable so the refresh can be handed to anything that
 * runs tasks.
 */
package app.geometry;

import com.ixrovel.android.library.activities.EditCssActivity;

public final class CssEditorTask implements Runnable {
    public final EditCssActivity activity;

    public CssEditorTask(EditCssActivity editCssActivity) {
        this.activity = editCssActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EditCssActivity editCssActivity = this.activity;
        int i2 = EditCssActivity.DEFAULT_MODE;
        editCssActivity.refreshPreview();
    }
}
