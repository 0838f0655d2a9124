/*
 * Builds and shows error dialogs from UrmsError values or plain strings. translate turns an error
 * into its code in brackets, adding a newline and a description when translateError maps the error
 * type to one. create and the reset dialog both use translate for their message. createGeneric
 * skips it and falls back to resource strings for a null title or message. Each dialog is built
 * through DialogHelper.INSTANCE and shown at once: the close buttons use shared listener
 * instances, while the reset dialog creates a new listener on each call.
 */
package com.seldero.cgp.sample.android.util;

import app.eula.MathUtils.DialogHelper;
import app.ui.DialogBuilder;
import app.urms.sample.android.util.listeners.CloseButtonListener;
import app.urms.sample.android.util.listeners.GenericCloseListener;
import app.urms.sample.android.util.listeners.ResetDialogListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.seldero.urms.android.UrmsError;

/**
 * An utility class to show error dialog. The error string is chosen from the error type.
 */
public class ErrorDialog {
    /**
     * The message is the translated error, plus the caller's extra text when one is given; the
     * Close button uses the shared CloseButtonListener instance.
     */
    public static void create(Context context, UrmsError error, String message) {
        DialogBuilder dialog = DialogHelper.INSTANCE.create(context);
        dialog.setTitle(R.string.error);

        // A null message leaves only the translated error. Otherwise the extra text follows on its
        // own line, giving "[code]", the description, then the extra text, each on a separate
        // line.
        if (message != null) {
            dialog.setMessage(translate(error, context) + '\n' + message);
        } else {
            dialog.setMessage(translate(error, context));
        }

        dialog.setNeutralButton(R.string.close_label, CloseButtonListener.INSTANCE);
        dialog.show();
    }

    /**
     * No error code is shown here: a null title falls back to the error string resource and a null
     * message to the unknown-error resource, and Close uses GenericCloseListener rather than
     * CloseButtonListener.
     */
    public static void createGeneric(Context context, String title, String message) {
        DialogBuilder dialog = DialogHelper.INSTANCE.create(context);
        dialog.setTitle((title != null) ? title : context.getString(R.string.error));
        dialog.setMessage((message != null) ? message : context.getString(R.string.unknown_error));
        dialog.setNeutralButton(R.string.close_label, GenericCloseListener.INSTANCE);
        dialog.show();
    }    

    /**
     * Public entry for the reset prompt with no extra message; the null is passed to the private
     * overload and from there into ResetDialogListener.
     */
    @SuppressLint("NewApi")
    public static void createResetDialog(Activity context, UrmsError error) {
        createResetDialog(context, error, null);
    }

    /**
     * Example: an error with code 42 and type 25 gives "[42]", a newline, then "Network Error";
     * with type 0 or 9 translateError returns null, so the result is just "[42]".
     */
    public static String translate(UrmsError error, Context context) {
        String test = translateError(error.getErrorType(), context);
        if (test != null) {
            return "[" + error.getErrorCode() + "]" + '\n' + test;
        } else {
            return "[" + error.getErrorCode() + "]";
        }
    }

    /**
     * Some types map to fixed English text and others load a string resource; types 0 and 9 give
     * null so that translate shows only the code.
     */
    public static String translateError(int type, Context context) {
        switch (type) {
            case 0:
                return null;
            case 1:
                return "OutdatedVersion";
            case 2:
                return context.getString(R.string.urms_not_initialized_error_message);
            case 9:
                return null;
            // Paired types share one label, so 25 and 26 give identical text, as do 27 and 28, 49
            // and 50, 57 and 58, and 114 and 115.
            case 25:
            case 26:
                return "Network Error";
            case 27:
            case 28:
                return "Server down";
            case 49:
            case 50:
                return "Can not read";
            case 57:
            case 58:
                return "Device registration failed";
            case 59:
                return context.getString(R.string.device_registration_info_limit_device_dialog_title);
            case 97:
                return "Target book is not available";
            case 98:
                return "Target user is not available";
            case 99:
                return "Target group is not available";
            case 100:
                return "Target bookmark is not available";
            case 106:
                return "Already owns";
            case 107:
                return "Already exists";
            case 113:
                return "Invalid sdk version";
            case 114:
            case 115:
                return "Not registered";
            case 116:
                return "Device loses time";
            /* Bookshelf errors */
            case 120:
                // Types 120 to 124 each read their own bookshelf string resource instead of a
                // fixed English literal.
                return context.getString(R.string.error_bookshelf_invalid_token);
            case 121:
                return context.getString(R.string.error_bookshelf_already_connected);
            case 122:
                return context.getString(R.string.error_bookshelf_too_many_accounts);
            case 123:
                return context.getString(R.string.error_bookshelf_not_connected);
            case 124:
                return context.getString(R.string.error_bookshelf_cannot_connect_to_self);
            // Any type not listed, including gaps between listed values such as 3, returns the
            // generic error resource rather than null, so translate then appends that text after
            // the code.
            default:
                return context.getString(R.string.error);
        }
    }

    @SuppressLint("NewApi")
    private static void createResetDialog(Activity context, UrmsError error, String message) {
        ResetDialogListener listener = new ResetDialogListener(message, context);

        DialogBuilder dialog = DialogHelper.INSTANCE.create(context);
        dialog.setTitle("Critical Error");
        // The reset question always follows the translated error on a new line.
        dialog.setMessage(translate(error, context) + '\n' + "The stored data might be corrupted. Do you want to reset the data?");
        dialog.setPositiveButton(R.string.yes, listener);
        dialog.setNegativeButton(R.string.no, listener);
        dialog.show();
    }

}
