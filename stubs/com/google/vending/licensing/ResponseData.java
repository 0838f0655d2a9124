/* Stand-in for the License Verification Library's ResponseData (see Policy): the fields of a licensing answer. */
package com.google.vending.licensing;

public class ResponseData {
    public int responseCode;
    public int nonce;
    public String packageName;
    public String versionCode;
    public String userId;
    public long timestamp;
    public String extra;
}
