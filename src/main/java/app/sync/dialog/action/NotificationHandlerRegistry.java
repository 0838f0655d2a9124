/*
 * Static table that SyncNotificationReceiver consults after each non-document notification. Only
 * the two protocol-error types have handlers, so every other notification type gets no extra
 * action.
 */
package app.sync.dialog.action;

import com.ixrovel.cloud.services.SyncNotification;

import java.util.EnumMap;
import java.util.Map;

public class NotificationHandlerRegistry {

    public static Map<SyncNotification, NotificationHandler> handlers;

    static {
        handlers = new EnumMap<>(SyncNotification.class);
        handlers.put(SyncNotification.SUGGESTED_PROTOCOL_ERROR, new SuggestedProtocolHandler());
        handlers.put(SyncNotification.NEEDED_PROTOCOL_ERROR, new ProtocolErrorHandler());
    }
}
