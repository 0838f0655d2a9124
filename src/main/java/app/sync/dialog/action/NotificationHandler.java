/*
 * Contract for reacting to one sync notification type with the dialog host and parameters such as
 * the account id.
 */
package app.sync.dialog.action;

import app.device.ids.DialogHost;

import java.util.Map;

public interface NotificationHandler {
    void handleNotification(DialogHost host, Map<String, Object> params);
}
