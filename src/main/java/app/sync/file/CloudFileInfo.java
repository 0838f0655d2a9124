/*
 * Pairs a cloud file status with its URL, reads both from JSON and decides whether the file needs
 * downloading.
 */
package app.sync.file;

import com.hw.cookie.synchro.model.CloudFileStatus;

import app.core.json.JsonObject;
import org.apache.commons.lang3.StringUtils;

public class CloudFileInfo {
    public final CloudFileStatus status;
    public final String url;

    @Override
    public String toString() {
        return "[ " + this.status + " - " + this.url + " ]";
    }

    public CloudFileInfo(CloudFileStatus status, String url) {
        this.status = status;
        this.url = url;
    }

    public boolean needsDownload(String otherUrl) {
        // Download is wanted when the file is present with a non-blank URL, or when the other URL
        // is non-blank and equal to this one. For example, status NONE with url "a" and otherUrl
        // "a" gives true.
        boolean present = this.status == CloudFileStatus.PRESENT && !StringUtils.isBlank(this.url);
        boolean sameUrl = StringUtils.equals(this.url, otherUrl) && !StringUtils.isBlank(otherUrl);
        if (present || sameUrl) {
            return true;
        }
        return false;
    }

    public static CloudFileInfo parse(String json) {
        CloudFileInfo cloudFileInfo;
        try {
            JsonObject jsonObject = new JsonObject(json);
            // Missing keys fall back to NONE and an empty URL, and any exception while parsing
            // gives the same empty result instead of propagating.
            cloudFileInfo = new CloudFileInfo(CloudFileStatus.from(jsonObject.optInt("status", CloudFileStatus.NONE.id)), jsonObject.optString("url", ""));
        } catch (Exception e) {
            cloudFileInfo = new CloudFileInfo(CloudFileStatus.NONE, "");
        }
        return cloudFileInfo;
    }
}
