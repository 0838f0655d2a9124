/*
 * Contract for reacting to a parsed cloud API error with the dialog host and extra parameters.
 */
package app.sync.dialog.action;

import app.device.ids.DialogHost;
import app.sync.ResponseApiError;

import java.util.Map;

public interface ApiErrorHandler {
    void handleApiError(ResponseApiError responseApiError, DialogHost host, Map<String, Object> params);
}
