/*
 * Opens an untitled progress dialog with the theme-applying message and stores it in the shared
 * DialogHolder, so ThemeDialogDismissTask can close it later.
 */
package app.reader.controller;

import android.content.Context;

import app.eula.MathUtils.DialogHelper;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ThemeDialogShowTask implements Runnable {
    public final ThemePresenter owner;
    public final ThemePresenter.DialogHolder holder;

    public ThemeDialogShowTask(ThemePresenter owner, ThemePresenter.DialogHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void run() {
        Context context = this.owner.context;
        this.holder.dialog = DialogHelper.showProgressDialog(context, null, context.getString(R.string.theme_applying), true, false);
    }
}
