package app.billing.result;

/**
 * The texts of the in-app billing response codes: the store's own codes (0..8) and the helper's (-1001 and below).
 */
public final class IabResponses {
    private static final String[] STORE_MESSAGES = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
            + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
    private static final String[] HELPER_MESSAGES = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
            + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
            + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available/"
            + "-1010:Invalid consumption attempt").split("/");

    private IabResponses() {
    }

    public static String describe(int code) {
        if (code <= -1000) {
            int index = -1000 - code;
            return index < HELPER_MESSAGES.length ? HELPER_MESSAGES[index] : code + ":Unknown IAB Helper Error";
        }
        if (code < 0 || code >= STORE_MESSAGES.length) {
            return code + ":Unknown";
        }
        return STORE_MESSAGES[code];
    }
}
