/*
 * Maps each sync notification to the string resource shown for it. A static initializer fills an
 * EnumMap once, and SyncListener reads it through getMessageResId. Several notifications share a
 * resource. UPDATE, ERROR and SYNCHRONIZED_DOCUMENT reuse the start message. Both
 * connection-failure kinds share one message, and both protocol errors reuse the file-moving error
 * text.
 */
package app.sync.tasks;

import androidx.annotation.StringRes;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.services.SyncNotification;

import java.util.EnumMap;
import java.util.Map;

public class SyncMessages {

    /**
     * The map is public and mutable, so an entry put anywhere else changes the id that every
     * caller gets.
     */
    public static Map<SyncNotification, Integer> messageIds = new EnumMap<>(SyncNotification.class);

    static {
        messageIds.put(SyncNotification.UNKNOWN, R.string.unknown_error);
        messageIds.put(SyncNotification.START, R.string.sync_msg_start);
        messageIds.put(SyncNotification.UPDATE, R.string.sync_msg_start);
        messageIds.put(SyncNotification.FINISH, R.string.sync_msg_finished);
        messageIds.put(SyncNotification.CONNECTION_FAILED, R.string.sync_msg_connection_failed);
        messageIds.put(SyncNotification.ERROR, R.string.sync_msg_start);
        messageIds.put(SyncNotification.SYNCHRONIZED_DOCUMENT, R.string.sync_msg_start);
        messageIds.put(SyncNotification.INTERRUPT, R.string.sync_msg_interrupt);
        messageIds.put(SyncNotification.DOWNLOADING_CHUNKS, R.string.sync_msg_downloading_changes);
        messageIds.put(SyncNotification.DOWNLOADING_SHARED_ANNOTATIONS_FROM, R.string.sync_msg_downloading_shared_annotations);
        messageIds.put(SyncNotification.PROCESS_ALL, R.string.sync_msg_processing);
        messageIds.put(SyncNotification.SENDING_ALL, R.string.sync_msg_sending);
        messageIds.put(SyncNotification.ERROR_CONNECTION_FAILED, R.string.sync_msg_connection_failed);
        messageIds.put(SyncNotification.UPLOADING, R.string.sync_msg_uploading);
        messageIds.put(SyncNotification.DOWNLOADING, R.string.sync_msg_downloading);
        messageIds.put(SyncNotification.SENDING_DELETED_COMMENTS, R.string.sync_msg_sending_deleted_comments);
        messageIds.put(SyncNotification.DOWNLOADING_CONTACTS, R.string.sync_msg_downloading_contacts);
        messageIds.put(SyncNotification.UPDATING_CONTACTS, R.string.sync_msg_updating_contacts);
        messageIds.put(SyncNotification.DOWNLOADING_SHARED_BOOKS, R.string.sync_msg_downloading_shared_books);
        messageIds.put(SyncNotification.UPDATING_SHARED_BOOKS, R.string.sync_msg_updating_shared_books);
        messageIds.put(SyncNotification.ERROR_MOVING_FILE, R.string.sync_msg_error_moving_file);
        messageIds.put(SyncNotification.SUGGESTED_PROTOCOL_ERROR, R.string.sync_msg_error_moving_file);
        messageIds.put(SyncNotification.NEEDED_PROTOCOL_ERROR, R.string.sync_msg_error_moving_file);
    }

    @StringRes
    public static int getMessageResId(SyncNotification syncNotification) {
        // The Integer from the map is unboxed, so a notification with no entry throws
        // NullPointerException instead of returning an id.
        return messageIds.get(syncNotification);
    }

}
