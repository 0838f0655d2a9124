/*
 * Describes a request to open a book in final fields: the dialog host, the book, an optional
 * annotation, the reader engine, the activity type it came from and a follow-up action. The three
 * factories fill in defaults for the SDK, annotation and action. All of them go through the
 * constructor, which validates its input and replaces nulls with defaults. Building a request also
 * has a global side effect for EPUB files.
 */
package app.library.request;

import android.content.Context;

import app.device.ids.DialogHost;
import app.files.NoOpRunnable;
import app.reader.panels.BaseReaderView;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class OpenBookRequest {
    /**
     * Used whenever no engine is chosen: by create, by createWithAction and for a null readerSDK
     * argument.
     */
    public static final ReaderSDK DEFAULT_SDK = ReaderSDK.UNKNOWN;

    public final Annotation annotation;
    public final BookInfos book;
    public final DialogHost dialogManagerAware;
    public final ReaderSDK readerSDK;
    public final Runnable successAction;
    public final MnoActivityType type;
    public final boolean killContextAfterImport;

    public static OpenBookRequest create(final DialogHost dialogManagerAware, final BookInfos book, final MnoActivityType type) {
        // No annotation, no follow-up action, and killContextAfterImport is false.
        return new OpenBookRequest(dialogManagerAware, book, DEFAULT_SDK, null, type, NoOpRunnable.INSTANCE, false);
    }

    public static OpenBookRequest createWithSdk(final DialogHost dialogManagerAware, final BookInfos book, final MnoActivityType type,
                                                final Annotation annotation, final ReaderSDK readerSDK) {
        return new OpenBookRequest(dialogManagerAware, book, readerSDK, annotation, type, NoOpRunnable.INSTANCE, false);
    }

    public static OpenBookRequest createWithAction(final DialogHost dialogManagerAware, final BookInfos book, final MnoActivityType type,
                                                   Annotation annotation, Runnable successAction, boolean killContextAfterImport) {
        return new OpenBookRequest(dialogManagerAware, book, DEFAULT_SDK, annotation, type, successAction, killContextAfterImport);
    }

    public OpenBookRequest(final DialogHost dialogManagerAware, final BookInfos book, final ReaderSDK readerSDK, final Annotation annotation,
                           final MnoActivityType type, final Runnable successAction, boolean killContextAfterImport) {
        // Fails fast with a named NullPointerException for a missing host or book; annotation and
        // type may be null.
        Objects.requireNonNull(dialogManagerAware, "mnoDialogManagerAware must not be null");
        this.dialogManagerAware = dialogManagerAware;
        Objects.requireNonNull(book, "book must not be null");
        this.book = book;
        this.readerSDK = readerSDK == null ? DEFAULT_SDK : readerSDK;
        this.annotation = annotation;
        this.type = type;
        // Callers can run successAction without a null check, since null becomes the shared no-op
        // runnable.
        this.successAction = successAction == null ? NoOpRunnable.INSTANCE : successAction;
        this.killContextAfterImport = killContextAfterImport;

        // Remember where EPUB books were opened from
        if (StringUtils.endsWithIgnoreCase(book.fileTitle, Mimetypes.EPUB.extension)) {
            // Overwritten by every request whose title ends with the EPUB extension, ignoring
            // case, so the static field holds the latest such request's type even if that request
            // is never carried out; a null fileTitle never matches.
            BaseReaderView.activityOrigin = type;
        }
    }

    @Override
    public String toString() {
        return "OpenBookRequest{" +
                "mnoDialogManagerAware=" + dialogManagerAware +
                ", book=" + book +
                ", defaultReaderSDK=" + readerSDK +
                ", annotation=" + annotation +
                ", type=" + type +
                ", successAction=" + successAction +
                ", killContextAfterImport=" + killContextAfterImport +
                '}';
    }

    /**
     * Delegates to the host, which the constructor guarantees is non-null.
     */
    public Context getContext() {
        return dialogManagerAware.getContext();
    }
}
