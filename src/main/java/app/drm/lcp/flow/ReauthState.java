package app.drm.lcp.flow;

import app.drm.lcp.status.Links;

import org.apache.commons.lang3.StringUtils;

/**
 * The status document of an LCP license, as fetched by its LicenseProcessor (kept as reauthHandler, which performs
 * the actions the document's links offer).
 */
public class ReauthState {
    public String id;
    public String status;
    public String message;
    public Links links;
    public LicenseProcessor reauthHandler;

    public boolean isValid() {
        return StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(status);
    }
}
