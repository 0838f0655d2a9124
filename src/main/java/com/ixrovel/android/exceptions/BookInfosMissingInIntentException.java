/*
 * Checked exception signalling that an Intent lacked book infos; it keeps the Intent and the open
 * command for the handler and puts both in its message.
 */
package com.ixrovel.android.exceptions;

import app.reader.callbacks.BookOpenCommand;

import android.content.Intent;

public class BookInfosMissingInIntentException extends Exception {
    public final Intent intent;
    public final BookOpenCommand bookOpenCommand;

    public BookInfosMissingInIntentException(Intent intent, BookOpenCommand bookOpenCommand) {
        // Both values are joined by string concatenation, so a null Intent or command shows as
        // "null" in the message rather than failing.
        super("Missing bookInfos in intent: " + intent + ", bookOpenCommand: " + bookOpenCommand);
        this.intent = intent;
        this.bookOpenCommand = bookOpenCommand;
    }

    public BookOpenCommand getBookOpenCommand() {
        return bookOpenCommand;
    }

    public Intent getIntent() {
        return intent;
    }
}
