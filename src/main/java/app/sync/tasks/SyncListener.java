/*
 * Base for reporting sync progress. It turns notifications, errors and byte counts into broadcast
 * intents for the UI, or into toasts when the lifecycle ordinal is 3 or 4. Message text comes from
 * SyncMessages resource ids, formatted with optional arguments. notifyFileSync remembers a
 * StoredFileAction, so later sendProgress calls also report per-file progress through
 * NetworkService. Toasts are posted to the supplied handler.
 */
package app.sync.tasks;

import app.sync.ResponseApiError;
import app.sync.SyncTaskCallback;
import app.sync.counter.StoredFile;
import app.sync.response.ApiErrorJsonConverter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.services.NetworkService;
import com.ixrovel.android.library.services.StoredFileAction;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.services.SyncNotification;

public abstract class SyncListener implements SyncTaskCallback {
    public final Context context;
    public final Handler handler;
    public final ApiErrorJsonConverter errorConverter;
    /**
     * Set by notifyFileSync and read by sendProgress; it keeps pointing at the last file until the
     * next notifyFileSync replaces it.
     */
    public StoredFileAction fileAction;

    public SyncListener(Context context, Handler handler, BookariApplication bookariApplication) {
        this.context = context;
        this.handler = handler;
        this.errorConverter = new ApiErrorJsonConverter(bookariApplication);
    }

    public final String getResourceString(int i) {
        return this.context.getString(i);
    }

    public void notify(SyncNotification syncNotification) {
        // A progress of -2.0 is broadcast as a SYNC_PROGRESS of -200.
        sendNotification(syncNotification, -2.0f);
    }

    public void sendNotification(SyncNotification syncNotification, float f, Object... objArr) {
        int ordinal = syncNotification.lifecycle.ordinal();
        // Lifecycle ordinals 3 and 4 show a toast built from the unformatted resource string;
        // every other lifecycle broadcasts the formatted message.
        if (ordinal != 3 && ordinal != 4) {
            String string = this.context.getString(SyncMessages.getMessageResId(syncNotification), objArr);
            Intent intent = new Intent("com.ixrovel.reader.android.INTENT_SYNC_NOTIFY");
            intent.putExtra("SYNC_NOTIFY_TYPE", syncNotification.id);
            // A message longer than 2048 characters is cut to 2045 characters plus "...", which
            // makes exactly 2048.
            if (string.length() > 2048) {
                string = string.substring(0, 2045) + "...";
            }
            intent.putExtra("SYNC_MESSAGE", string);
            // The fraction is scaled by 100 and truncated to a long, so 0.5 becomes 50.
            intent.putExtra("SYNC_PROGRESS", (long) (f * 100.0f));
            this.context.sendBroadcast(intent);
        } else {
            showToast(getResourceString(SyncMessages.getMessageResId(syncNotification)));
        }
    }

    public void sendError(int i, ResponseApiError responseApiError) {
        int ordinal = responseApiError.getLifecycle().ordinal();
        if (ordinal != 3 && ordinal != 4) {
            Intent intent = new Intent("com.ixrovel.reader.android.INTENT_SYNC_ERROR");
            intent.putExtra("SYNC_MESSAGE", this.errorConverter.convert(responseApiError).toString());
            // An account value of zero leaves out the ACCOUNT_UUID extra.
            if (i != 0) {
                intent.putExtra("ACCOUNT_UUID", i);
            }
            this.context.sendBroadcast(intent);
        } else {
            // The toast uses the error's own localized message and not the converter's output.
            showToast(responseApiError.getLocalizedMessage());
        }
    }

    public void notifyFileSync(SyncNotification syncNotification, StoredFile storedFile, String str) {
        // Only DOWNLOADING gives a download direction; every other notification is recorded as an
        // upload.
        this.fileAction = new StoredFileAction(storedFile.type, Integer.valueOf(storedFile.documentId), storedFile.resolveIdentifier(), syncNotification == SyncNotification.DOWNLOADING ? StoredFileAction.Direction.DOWNLOAD : StoredFileAction.Direction.UPLOAD);
        // The file name and the type label fill the message's format arguments, in that order.
        sendNotification(syncNotification, 0.0f, str, getFileTypeLabel(storedFile.type));
    }

    public void sendGlobalProgress(double d) {
        Intent intent = new Intent("com.ixrovel.reader.android.INTENT_SYNC_GLOBAL_PROGRESS");
        intent.putExtra("SYNC_GLOBAL_PROGRESS", d);
        intent.putExtra("SYNC_SHOW_GLOBAL_PROGRESS", true);
        this.context.sendBroadcast(intent);
    }

    public void sendProgress(long j, long j2, boolean z) {
        Intent intent = new Intent();
        // z picks DOWNLOADING or UPLOADING as the notify type of this broadcast.
        intent.putExtra("SYNC_NOTIFY_TYPE", z ? SyncNotification.DOWNLOADING.id : SyncNotification.UPLOADING.id);
        intent.setAction("com.ixrovel.reader.android.INTENT_SYNC_NOTIFY");
        intent.putExtra("SYNC_PROGRESS", j);
        intent.putExtra("SYNC_MAX", j2);
        this.context.sendBroadcast(intent);
        StoredFileAction fileAction = this.fileAction;
        if (fileAction != null) {
            // The percent is computed in float, so 250 of 1000 gives 25. A j2 of 0 yields a
            // non-finite quotient, which the int cast turns into 0 or Integer.MAX_VALUE.
            NetworkService.sendProgress(this.context, fileAction, (int) (((float) (100 * j)) / ((float) j2)), (int) j, (int) j2);
        }
    }

    public void showToast(String str) {
        this.handler.post(new ShowToastTask(this, str));
    }

    private String getFileTypeLabel(CloudFileType cloudFileType) {
        // An ordinal not listed here, such as 6, logs a warning and returns an empty string.
        switch (cloudFileType.ordinal()) {
            case 0:
                return getResourceString(R.string.sync_file_book);
            case 1:
                return getResourceString(R.string.sync_file_cover);
            case 2:
                return getResourceString(R.string.sync_file_cover_thumbnail);
            case 3:
                return getResourceString(R.string.sync_file_sketch_note_background);
            case 4:
                return getResourceString(R.string.sync_file_sketch_note_thumbnail);
            case 5:
                return getResourceString(R.string.sync_file_sketch_note_attachment);
            case 7:
                return getResourceString(R.string.sync_type_files);
            default: {
                Exception e = new IllegalArgumentException(cloudFileType.name());
                Log.w("BaseSyncListener", "" + e.getMessage(), e);
                return "";
            }
        }
    }

    public final String getTypeLabel(SynchroType synchroType) {
        // Ordinals 0 and 2 share a label, and so do 3 and 5; any unlisted ordinal logs a warning
        // and returns an empty string.
        switch (synchroType.ordinal()) {
            case 0:
            case 2:
                return getResourceString(R.string.sync_type_book_metadatas);
            case 1:
                return getResourceString(R.string.sync_type_books);
            case 3:
            case 5:
                return getResourceString(R.string.sync_type_annotation_metadatas);
            case 4:
                return getResourceString(R.string.sync_type_annotations);
            case 6:
                return getResourceString(R.string.sync_type_files);
            default: {
                Exception e = new IllegalArgumentException(synchroType.name());
                Log.w("BaseSyncListener", "" + e.getMessage(), e);
                return "";
            }
        }
    }
}
