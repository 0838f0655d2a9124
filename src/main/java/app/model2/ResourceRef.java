package app.model2;

import android.util.Log;

import app.model.UrlEntity;

import com.hw.cookie.ebookreader.model.ResourceManager;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class ResourceRef implements UrlEntity {
    public final URI uri;

    public ResourceRef(String res) {
        if (res == null || !res.startsWith("res://")) {
            throw new IllegalArgumentException("res must be not null and starts with res://");
        }
        URI uri = null;
        try {
            // A string with the right prefix but bad URI syntax is only logged and leaves uri
            // null; getName, getUrl and getResourceType then throw NullPointerException.
            uri = new URI(res);
        } catch (URISyntaxException e) {
            Log.e("Resource", "res is not a valid URI : " + res, e);
        }
        this.uri = uri;
    }

    public ResourceManager.ResourceType getResourceType() {
        ResourceManager.ResourceType[] types = ResourceManager.ResourceType.values();
        // only the first three resource types are checked
        for (int i = 0; i < 3; i++) {
            ResourceManager.ResourceType item = types[i];
            if (this.uri.getPath().startsWith(item.folderName)) {
                return item;
            }
        }
        return ResourceManager.ResourceType.UNKNOWN;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ResourceRef other = (ResourceRef) obj;
        // Two refs whose strings both failed to parse compare equal.
        if (this.uri == null) {
            if (other.uri != null) {
                return false;
            }
        } else if (!this.uri.equals(other.uri)) {
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return new File(this.uri.getPath()).getName();
    }

    @Override
    public String getUrl() {
        return this.uri.getPath();
    }

    public int hashCode() {
        return 31 + (this.uri == null ? 0 : this.uri.hashCode());
    }
}
