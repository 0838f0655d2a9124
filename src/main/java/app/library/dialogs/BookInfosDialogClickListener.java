/*
 * Applies the edit dialog's result to the book when one of its buttons is pressed. On OK it reads
 * the current field values from BookInfoDialog and, only if they differ from the originals,
 * updates the title, publisher or serie metadata. It then passes the new text to the callback. On
 * Delete it removes the publisher or serie metadata and passes null to the callback; Cancel
 * changes nothing.
 */
package app.library.dialogs;

import app.eula.MathUtils.DialogHelper;
import io.reactivex.rxjava3.functions.Consumer;
import app.cache.document.AbstractDocument;
import util.text.TextUtils2;

import android.content.DialogInterface;
import android.widget.EditText;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookInfosActivity.DialogType;

import java.util.Objects;

public final class BookInfosDialogClickListener implements DialogInterface.OnClickListener {
    public final Consumer<String> callback;
    public final BookInfoDialog dialog;
    public final String originalNumber;
    public final String originalText;
    public final DialogType type;

    public BookInfosDialogClickListener(BookInfoDialog bookInfoDialog, String originalText, String originalNumber, DialogType dialogType, Consumer<String> callback) {
        this.dialog = bookInfoDialog;
        this.originalText = originalText;
        this.originalNumber = originalNumber;
        this.type = dialogType;
        this.callback = callback;
    }

    /**
     * i is the DialogInterface button constant: -1 is BUTTON_POSITIVE and -3 is BUTTON_NEUTRAL.
     * Any other value, such as the cancel button's, leaves the book and callback untouched.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        BookInfoDialog bookInfoDialog = this.dialog;
        String originalText = this.originalText;
        String originalNumber = this.originalNumber;
        DialogType dialogType = this.type;
        Consumer<String> callback = this.callback;
        Objects.requireNonNull(bookInfoDialog);
        if (i == -1) {
            String text = bookInfoDialog.titleField.getText().toString();
            EditText editText = bookInfoDialog.numberField;
            // Without a number field, the number is compared as an empty string.
            String number = editText != null ? editText.getText().toString() : "";
            // Nothing is written and no callback fires unless the text or the number differs from
            // what the dialog opened with.
            if (!TextUtils2.isSame(text, originalText) || !TextUtils2.isSame(number, originalNumber)) {
                // Ordinals follow the order of BookInfoDialog's title array: 1 is title, 2 is
                // publisher and 3 is serie.
                int ordinal = dialogType.ordinal();
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            // A serie needs both a name and a number. If either is empty, the
                            // entries held in the dialog's titleItem and numberItem are removed
                            // instead.
                            if (TextUtils2.isNotEmpty(text) && TextUtils2.isNotEmpty(number)) {
                                bookInfoDialog.bookInfos.setMetadataValue(TypeMetadata.SERIE, text);
                                bookInfoDialog.bookInfos.setMetadataValue(TypeMetadata.SERIE_NUM, number);
                            } else {
                                bookInfoDialog.bookInfos.removeMetadata(bookInfoDialog.titleItem);
                                bookInfoDialog.bookInfos.removeMetadata(bookInfoDialog.numberItem);
                            }
                        }
                    } else if (TextUtils2.isNotEmpty(text)) {
                        bookInfoDialog.bookInfos.setPublisher(text);
                    } else {
                        bookInfoDialog.bookInfos.removeMetadata(bookInfoDialog.titleItem);
                    }
                } else {
                    // The title is set even when empty, though the watcher normally keeps OK
                    // disabled in that case.
                    bookInfoDialog.bookInfos.setTitle(text);
                }
                // Reached for every changed value, including types with no branch above, which get
                // the callback without any metadata change.
                DialogHelper.invokeCallback(callback, text);
            }
            return;
        }
        if (i == -3) {
            int ordinal = dialogType.ordinal();
            // Publisher delete removes only the first publisher entry, while serie delete removes
            // both the series and its number. Any other type returns without calling back.
            if (ordinal != 2) {
                if (ordinal == 3) {
                    BookInfos seriesBook = bookInfoDialog.bookInfos;
                    seriesBook.removeMetadata(seriesBook.getSeries());
                    BookInfos seriesNumberBook = bookInfoDialog.bookInfos;
                    seriesNumberBook.removeMetadata(seriesNumberBook.getSeriesNumber());
                } else {
                    return;
                }
            } else {
                AbstractDocument document = bookInfoDialog.bookInfos;
                Objects.requireNonNull(document);
                document.removeMetadata(document.getFirstMetadata(TypeMetadata.PUBLISHER));
            }
            // After a delete, the callback receives null instead of text.
            DialogHelper.invokeCallback(callback, null);
        }
    }
}
