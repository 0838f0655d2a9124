/*
 * Wraps one cloud API error (id, name, message key, unique code) and maps its unique code to a
 * dialog lifecycle through a static table filled at class load. The factory methods build
 * instances from CloudAPIError constants. getLifecycle scans the table and falls back to TOAST,
 * while getLocalizedMessage resolves the message key through AndroidContext.
 */
package app.sync;

import app.files.AndroidContext;
import app.multimap.MultiValueMap;

import com.ixrovel.cloud.services.DialogLifecyle;
import com.ixrovel.sync.CloudAPIError;

import java.util.Arrays;
import java.util.Collections;

public class ResponseApiError {

    /**
     * Each DialogLifecyle key holds the unique codes that use that lifecycle; a code listed under
     * several keys resolves to whichever key keys() yields first.
     */
    public static final MultiValueMap<DialogLifecyle, Integer> lifecycleByCode = MultiValueMap.createEnumKeyed(DialogLifecyle.class);

    static {
        // Connection failures are listed under TOAST, the same result the fallback in getLifecycle
        // gives.
        lifecycleByCode.putAll(DialogLifecyle.TOAST, Collections.singleton(CloudAPIError.CONNECTION_FAILED.uniqueCode));
        lifecycleByCode.putAll(DialogLifecyle.UPDATE, Arrays.asList(
                CloudAPIError.ERROR_INCORRECT_CREDENTIALS.uniqueCode,
                CloudAPIError.ERROR_NO_SUCH_LOGIN.uniqueCode,
                CloudAPIError.ERROR_INVALID_ACCESS.uniqueCode));
        lifecycleByCode.putAll(DialogLifecyle.FINISH, Arrays.asList(
                CloudAPIError.ERROR_NO_ACTIVE_SUBSCRIPTION.uniqueCode,
                CloudAPIError.ERROR_NO_SUBSCRIPTION.uniqueCode,
                CloudAPIError.TOO_MANY_ANNOTATIONS.uniqueCode,
                CloudAPIError.TOO_MANY_BOOKS.uniqueCode,
                CloudAPIError.FAILED_TOO_MANY_DEVICES.uniqueCode,
                CloudAPIError.FILE_STORAGE_EXCEEDED.uniqueCode));
    }

    public final int id;
    public final String name;
    public final String i18nKey;
    public final int uniqueCode;

    public final AndroidContext resources;

    public ResponseApiError(int id, String name, String i18nKey, int uniqueCode, AndroidContext resources) {
        this.id = id;
        this.name = name;
        this.i18nKey = i18nKey;
        this.uniqueCode = uniqueCode;
        this.resources = resources;
    }

    public static ResponseApiError connectionFailed(AndroidContext resources) {
        return create(resources, CloudAPIError.CONNECTION_FAILED, "error_connection_failed");
    }

    public static ResponseApiError create(AndroidContext resources, CloudAPIError e, String i18nKey) {
        return new ResponseApiError(e.id, e.name(), i18nKey, e.uniqueCode, resources);
    }

    public CloudAPIError getCloudApiError() {
        return CloudAPIError.findByUniqueCode(uniqueCode);
    }

    /**
     * Linear scan over the keys; a code missing from the table, e.g. UPDATE_FIRST, yields TOAST.
     */
    public DialogLifecyle getLifecycle() {
        for (DialogLifecyle lifecyle : lifecycleByCode.keys()) {
            if (lifecycleByCode.valuesFor(lifecyle).contains(uniqueCode)) return lifecyle;
        }
        return DialogLifecyle.TOAST;
    }

    /**
     * Looks up i18nKey in resources, with the error name as the second argument to getString.
     */
    public String getLocalizedMessage() {
        return resources.getString(i18nKey, name);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ResponseApiError{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", i18nAppKey='").append(i18nKey).append('\'');
        sb.append(", uniqueCode=").append(uniqueCode);
        sb.append('}');
        return sb.toString();
    }
}
