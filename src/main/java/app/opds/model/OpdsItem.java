/*
 * A stored catalog record, built on AbstractDocument, holding a feed's title, URL, image, store
 * id, priority, visibility and exclude keys. Accessor pairs map feed terms onto base document
 * fields: created onto addedDate, last access onto lastOpenedDate and revision onto
 * annotationStore. setExcludeKeys parses the comma-separated exclude text into excludeKeysList,
 * and toFeedRequest passes that list, the URL and the display title to parsing, where
 * FilteredEntryParser drops matching entries. equals and hashCode depend on the id alone, while
 * contentHashCode fingerprints the editable fields.
 */
package app.opds.model;

import com.hw.cookie.document.model.DocumentType;
import com.ixrovel.opds.model.OpdsType;

import app.cache.document.AbstractDocument;
import app.eula.MathUtils;
import app.sync.counter.Revision;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OpdsItem extends AbstractDocument {
    public String title2;
    public String subtitle;
    public String url;
    public String imageUrl;
    /**
     * Holds the raw comma-separated exclude text. setExcludeKeys keeps excludeKeysList in step
     * with it, but direct writes to either field do not.
     */
    public String excludeKeys;

    /**
     * New items default to a catalog, which is what isCatalog tests.
     */
    public OpdsType type2 = OpdsType.CATALOG;
    public List<String> excludeKeysList;
    public Integer storeId;
    /**
     * Defaults to 0 and is part of contentHashCode.
     */
    public int priority = 0;
    public boolean hidden;

    public OpdsItem() {
        super(DocumentType.NONE);
    }

    public OpdsItem(String title, String url) {
        // this() chains to the no-argument constructor, so the base document setup runs before the
        // title and URL are set.
        this();
        this.title2 = title;
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExcludeKeys() {
        return excludeKeys;
    }

    public void setType(OpdsType type) {
        this.type2 = type;
    }

    public Date getCreated() {
        return addedDate;
    }

    public void setCreated(Date created) {
        this.addedDate = created;
    }

    public Date getLastAccess() {
        return getLastOpenedDate();
    }

    public void setLastAccess(Date lastAccess) {
        this.lastOpenedDate = lastAccess;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Revision getRevision() {
        return annotationStore;
    }

    public void setRevision(Revision revision) {
        this.annotationStore = revision;
    }

    public String getDisplayName() {
        return getDisplayTitle();
    }

    public int computeHash() {
        // Returns the content fingerprint, not the id-based hashCode.
        return contentHashCode();
    }

    public String getSortKey() {
        // Lowercasing makes sorting ignore case. Untitled items sort by their URL, because
        // getDisplayTitle falls back to it.
        return StringUtils.lowerCase(getDisplayTitle());
    }

    public boolean isCatalog() {
        return type2 == OpdsType.CATALOG;
    }

    @Override
    public String getTitle() {
        return title2;
    }

    @Override
    public int hashCode() {
        // The hash is the id alone, consistent with equals. The id must be set first, because a
        // null Integer cannot be unboxed.
        return id;
    }

    public int contentHashCode() {
        // Combines the editable fields with multiplier 31, leaving out id, storeId and hidden, so
        // two items with the same settings hash alike regardless of identity. url is hashed
        // without a null check, so it must be set.
        int result = title2 != null ? title2.hashCode() : 0;
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + url.hashCode();
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (excludeKeys != null ? excludeKeys.hashCode() : 0);
        result = 31 * result + (type2 != null ? type2.hashCode() : 0);
        result = 31 * result + priority;
        result = 31 * result + (excludeKeysList != null ? excludeKeysList.hashCode() : 0);
        return result;
    }

    public FeedRequest toFeedRequest() {
        // Uses the display title, so an untitled item's request is titled with its URL. The
        // request shares the same excludeKeysList object.
        return new FeedRequest(getDisplayTitle(), url, excludeKeysList);
    }

    @Override
    public String getDisplayTitle() {
        String theTitle = this.title2;
        return MathUtils.isEmpty(theTitle) ? url : theTitle;
    }

    @Override
    public void setTitle(String title) {
        this.title2 = title;
    }

    public void setExcludeKeys(String excludeKeys) {
        this.excludeKeys = excludeKeys;
        if (excludeKeys != null) {
            // Split on ',' dropping empty tokens
            List<String> keys = new ArrayList<>();
            int length = excludeKeys.length();
            int start = 0;
            boolean inToken = false;
            // A comma ends a token only when that token held characters, so empty pieces between
            // adjacent commas are never added. Example: "a,,b ," yields "a" and "b ", and the trim
            // pass below gives ["a", "b"].
            for (int i = 0; i < length; i++) {
                if (excludeKeys.charAt(i) == ',') {
                    if (inToken) {
                        keys.add(excludeKeys.substring(start, i));
                        inToken = false;
                    }
                    start = i + 1;
                } else {
                    inToken = true;
                }
            }
            // Adds a final token that had no trailing comma.
            if (inToken) {
                keys.add(excludeKeys.substring(start, length));
            }
            // A fresh list is built on each call, so old keys never carry over. Blank tokens such
            // as " " are dropped and the rest are trimmed.
            excludeKeysList = new ArrayList<>();
            for (String key : keys) {
                if (StringUtils.isNotBlank(key)) {
                    excludeKeysList.add(key.trim());
                }
            }
        } else {
            // Null input gives an immutable empty list rather than null.
            excludeKeysList = Collections.emptyList();
        }
    }

    @Override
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
        OpdsItem other = (OpdsItem) obj;
        // Only the ids are compared, so two differently configured items with the same id are
        // equal.
        if (id.equals(other.id)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Opds{" +
                "id=" + id +
                ", title='" + title2 + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", excludeKeys='" + excludeKeys + '\'' +
                ", type=" + type2 +
                ", excludeKeysList=" + excludeKeysList +
                ", storeId=" + storeId +
                ", priority=" + priority +
                ", hidden=" + hidden +
                '}';
    }
}
