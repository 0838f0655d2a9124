package app.drm.lcp.flow;

import android.os.Build;
import android.util.Log;

import app.drm.lcp.LcpContext;
import app.drm.lcp.LcpDrmPlugin;
import app.drm.lcp.LcpDrmState;
import app.drm.lcp.ResultHolder;
import app.drm.lcp.status.Link;
import app.drm.lcp.status.Links;
import app.library.request.DeviceInfo;
import app.util.threads.HttpResponse2;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.drm.lcp.status.LcpStatusDocumentAction;
import com.ixrovel.util.network.MnoHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.readium.sdk.lcp.License;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Processes the status document of an LCP license (Readium License Status Document): fetches it from the license's
 * status link, keeps its id and status in the book's LCP state, and hands it (as a ReauthState) to the waiting flow.
 * The deregister action is done by deregister(), once the user confirmed it.
 */
public class LicenseProcessor extends LcpContext {
    public static final String DEREGISTER_REL = "http://bookari.com/deregister";

    public final LcpDrmPlugin plugin;
    public final File file;
    public final LcpDrmState state;
    public final BookariApplication app;
    public final LcpStatusDocumentAction action;
    public final ResultHolder holder;

    public LicenseProcessor(LcpDrmPlugin plugin, File file, LcpDrmState state, BookariApplication app, MnoActivity activity,
                            LcpStatusDocumentAction action, ResultHolder holder) {
        super(plugin, activity, null);
        this.plugin = plugin;
        this.file = file;
        this.state = state;
        this.app = app;
        this.action = action;
        this.holder = holder;
    }

    public void process(License license) {
        ReauthState statusDocument = null;
        try {
            String statusUrl = license.getLink_Status();
            if (statusUrl != null) {
                HttpResponse2 response = MnoHttpClient.getInstance().queryWithRetry(statusUrl, Collections.emptyMap());
                if (response != null && response.statusCode / 100 == 2 && response.body != null) {
                    statusDocument = parse(new String(response.body, StandardCharsets.UTF_8));
                    statusDocument.reauthHandler = this;
                    if (state != null) {
                        state.status = new LcpStatusInfo(statusDocument.id, statusDocument.status);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LicenseProcessor", "status document of " + file + ": " + e.getMessage(), e);
        }
        if (holder != null) {
            holder.holder.set(statusDocument);
            holder.listener.onComplete();
        }
    }

    public static ReauthState parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        ReauthState statusDocument = new ReauthState();
        statusDocument.id = object.optString("id", null);
        statusDocument.status = object.optString("status", null);
        statusDocument.message = object.optString("message", null);
        Links links = new Links();
        JSONArray array = object.optJSONArray("links");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject link = array.getJSONObject(i);
                links.entries.add(new Link(link.optString("rel", null), link.optString("href", null),
                        link.optString("type", null), link.optBoolean("templated", false)));
            }
        }
        statusDocument.links = links;
        return statusDocument;
    }

    /** Posts this device's deregistration to the status document's deregister link; true when the server accepted it. */
    public boolean deregister(ReauthState statusDocument) {
        Link link = statusDocument != null && statusDocument.links != null ? statusDocument.links.find(DEREGISTER_REL) : null;
        if (link == null || link.href == null) {
            return false;
        }
        String url = link.templated && link.href.indexOf('{') >= 0 ? link.href.substring(0, link.href.indexOf('{')) : link.href;
        Map<String, String> params = new HashMap<>();
        params.put("id", DeviceInfo.getInstance().getUuid());
        params.put("name", Build.MODEL);
        return MnoHttpClient.getInstance().postForm(url, params, null, Collections.emptyMap()) != null;
    }
}
