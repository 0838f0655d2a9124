/*
 * Redraws through the theme presenter, then dismisses the progress dialog kept in the shared
 * DialogHolder, which ThemeDialogShowTask fills.
 */
package app.reader.controller;

import app.eula.MathUtils.DialogHelper;

public final class ThemeDialogDismissTask implements Runnable {
    public final ThemePresenter owner;
    public final ThemePresenter.DialogHolder holder;

    public ThemeDialogDismissTask(ThemePresenter owner, ThemePresenter.DialogHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.owner.redraw();
        DialogHelper.dismissDialog(this.owner.getActivity(), this.holder.dialog);
    }
}
