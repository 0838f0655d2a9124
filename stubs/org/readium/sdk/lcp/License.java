/*
 * Stand-in for org.readium.sdk.lcp.License of the Readium LCP DRM service (native lcp library, not served):
 * an LCP licence. The licence document (JSON) is read for its id, passphrase hint and links;
 * there is no LCP engine here, so decrypt() never succeeds and nothing is licensed.
 */
package org.readium.sdk.lcp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class License {

    private final String originalContent;
    private final JSONObject json;

    License(String originalContent) throws JSONException {
        this.originalContent = originalContent;
        this.json = new JSONObject(originalContent);
    }

    public String getId() {
        return json.optString("id", null);
    }

    public String getOriginalContent() {
        return originalContent;
    }

    /** encryption.user_key.text_hint of the licence. */
    public String getPassphraseHint() {
        JSONObject encryption = json.optJSONObject("encryption");
        JSONObject userKey = encryption == null ? null : encryption.optJSONObject("user_key");
        return userKey == null ? "" : userKey.optString("text_hint", "");
    }

    public String getLink_Publication() {
        return link("publication");
    }

    public String getLink_Status() {
        return link("status");
    }

    private String link(String rel) {
        JSONArray links = json.optJSONArray("links");
        if (links == null) {
            return null;
        }
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            if (link != null && rel.equals(link.optString("rel"))) {
                return link.optString("href", null);
            }
        }
        return null;
    }

    /** No LCP engine: no passphrase opens the licence. */
    public void decrypt(String passphrase) {
    }

    public boolean isDecrypted() {
        return false;
    }

    public Acquisition createAcquisition(String dstPath) {
        return new Acquisition(this, dstPath);
    }

    @Override
    public String toString() {
        return "License{" + getId() + "}";
    }
}
