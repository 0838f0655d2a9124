/*
 * Creates the dialog from the stored builder only when run, then shows it through the shared
 * dialog helper.
 */
package app.reader.controller;

import app.eula.MathUtils;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowTask implements Runnable {
    public final AlertDialog.Builder builder;

    public DialogShowTask(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public final void run() {
        MathUtils.DialogHelper.showDialog(this.builder.create());
    }
}
