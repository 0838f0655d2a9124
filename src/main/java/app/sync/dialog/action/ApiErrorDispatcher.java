/*
 * Routes a parsed cloud API error to a handler chosen by its CloudAPIError code from a static
 * EnumMap. Codes without an entry go to the handler supplied by the caller. The three quota errors
 * share the generic dialog behaviour, incorrect credentials trigger the account switch, and both
 * subscription errors open the subscription dialog.
 */
package app.sync.dialog.action;

import app.device.ids.DialogHost;
import app.sync.ResponseApiError;

import com.ixrovel.sync.CloudAPIError;

import java.util.EnumMap;
import java.util.Map;

public class ApiErrorDispatcher {
    public static Map<CloudAPIError, ApiErrorHandler> handlers;

    static {
        handlers = new EnumMap<>(CloudAPIError.class);
        handlers.put(CloudAPIError.FAILED_TOO_MANY_DEVICES, new GenericErrorHandler());
        handlers.put(CloudAPIError.TOO_MANY_ANNOTATIONS, new GenericErrorHandler());
        handlers.put(CloudAPIError.TOO_MANY_BOOKS, new GenericErrorHandler());
        handlers.put(CloudAPIError.ERROR_INCORRECT_CREDENTIALS, new AccountSwitchHandler());
        handlers.put(CloudAPIError.ERROR_NO_ACTIVE_SUBSCRIPTION, new ErrorDialogHandler());
        handlers.put(CloudAPIError.ERROR_NO_SUBSCRIPTION, new ErrorDialogHandler());
    }

    /**
     * A null error, or one whose code is null, finds no entry because EnumMap.get returns null for
     * a null key. The error is then passed unchanged to the fallback.
     */
    public static void dispatch(ApiErrorHandler apiErrorHandler, ResponseApiError responseApiError, DialogHost host, Map<String, Object> params) {
        ApiErrorHandler dialogHandler = null;
        if (responseApiError != null) {
            dialogHandler = handlers.get(responseApiError.getCloudApiError());
        }
        if (dialogHandler != null) {
            dialogHandler.handleApiError(responseApiError, host, params);
        } else {
            apiErrorHandler.handleApiError(responseApiError, host, params);
        }
    }
}
