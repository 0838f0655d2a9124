/*
 * Builds a CloudFile describing a transfer target from a reply's url, content type, upload flag,
 * file status and optional headers. When the url cannot be parsed, fileInfo stays null and nothing
 * else is read.
 */
package app.sync.response;

import app.sync.file.CloudFile;
import app.sync.file.NameValuePair2;
import app.files.AndroidContext;
import app.core.json.JsonObject;

import com.hw.cookie.synchro.model.CloudFileStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadResponse extends CloudApiResponse {
    public CloudFile fileInfo;

    public FileDownloadResponse(String json, AndroidContext ctx) {
        super(json, ctx);
    }

    @Override
    public void parse(JsonObject jsonObject) {
        super.parse(jsonObject);

        String contentType = jsonObject.optString("content-type", "");
        URL url;

        try {
            // A missing url becomes an empty string, which new URL rejects, so fileInfo is null in
            // that case too.
            url = new URL(jsonObject.optString("url", ""));
        } catch (MalformedURLException e) {
            this.fileInfo = null;

            return;
        }

        JsonObject header = jsonObject.getObject("headers");
        boolean upload = jsonObject.optBoolean("upload", true);
        // Absent fields default to upload true and the NONE status.
        CloudFileStatus fileStatus = CloudFileStatus.from(jsonObject.optInt("cloudFileStatus", CloudFileStatus.NONE.id));

        if (header == null) {
            this.fileInfo = new CloudFile(url, contentType, upload, fileStatus);
        } else {
            List<NameValuePair2> values = new ArrayList<>();

            // Each key of the headers object becomes one name/value pair, its value read with
            // getString and a null default.
            for (String key : header.values.keySet()) {
                values.add(new NameValuePair2(key, header.getString(key, null)));
            }

            NameValuePair2[] headers = new NameValuePair2[values.size()];

            values.toArray(headers);

            this.fileInfo = new CloudFile(url, contentType, headers, upload, fileStatus);
        }
    }
}
