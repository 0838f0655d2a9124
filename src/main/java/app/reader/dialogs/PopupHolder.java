/*
 * Bundles the Context and AbstractBookPresenter used by a reader popup, with a GeneralInputDialog
 * field that stays null here for other code to set.
 */
package app.reader.dialogs;

import app.collections.ui.GeneralInputDialog;
import app.reader.controller.AbstractBookPresenter;

import android.content.Context;

public class PopupHolder {
    public final Context context;
    public final AbstractBookPresenter reader;
    public GeneralInputDialog helper;

    public PopupHolder(Context context2, AbstractBookPresenter reader2) {
        this.context = context2;
        this.reader = reader2;
    }
}
