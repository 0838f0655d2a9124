/*
 * Represents one metadata value of a given TypeMetadata, holding its identity, sync fields and a
 * count of documents. The static create factory picks a subclass from the type, and reuses rating
 * and format instances held in static lookup maps. Equality and hashing depend only on id.
 * Ordering sorts by type, then places UnknownMetadata first, then compares titles ignoring case.
 */
package app.metadata.model;

import android.util.Log;

import app.bookinfos.util.BookInfosUtil;
import app.model.CountedTitledEntity;
import app.model.SelectableItem;
import app.sync.counter.Revision;
import app.sync.counter.SynchroEntity;
import app.sync.counter.UnsetMarker;

import org.apache.commons.lang3.StringUtils;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.synchro.model.SynchroState;

import java.util.Date;

public class MetadataItem extends SelectableItem implements CountedTitledEntity, Comparable<MetadataItem>, SynchroEntity {

    public Integer id;

    public Integer uuid;

    public String name;

    public String iconUrl;

    /**
     * Set once at construction; it drives both compareTo ordering and isOrphanAllowed.
     */
    public final TypeMetadata type;

    public Date created;

    public Revision versionInfo;

    public SynchroState synchroState;

    public int documentCount;

    public Integer accountUuid;


    public MetadataItem(TypeMetadata type) {
        this.type = type;
        created = new Date();
        versionInfo = new Revision();
        synchroState = SynchroState.SYNC;

        // A new item starts with the unset account marker until setAccountUuid is called.
        accountUuid = UnsetMarker.UNSET.value;
    }

    public MetadataItem(TypeMetadata type, String name) {
        this(type);
        setName(name);
    }

    /**
     * A null type is logged and falls back to TAG. An empty name is only logged, and creation
     * still goes on with it.
     */
    public static MetadataItem create(TypeMetadata type, String name) {

        if (type == null) {
            Log.w("Metadata", "Type must be set: type: " + type + ", name: " + name);
            type = TypeMetadata.TAG;
        }
        if (StringUtils.isEmpty(name)) {
            Log.w("Metadata", "Name must be set: type: " + type + ", name: " + name);
        }
        switch (type) {
            case LANGUAGE: {
                // The name is lowercased, so "UND" or "Root" also return null, as does a blank
                // name.
                String code = StringUtils.lowerCase(name);
                return StringUtils.isBlank(name) || "und".equals(code) || "root".equals(code) ? null : new LanguageMetadata(name);
            }
            case RATING: {
                // The name must be a whole number or parseInt throws NumberFormatException. The
                // first call with "5" creates and caches a RatingMetadata under 5, and later calls
                // with "5" return that same instance.
                Integer value = Integer.parseInt(name);
                RatingMetadata meta = RatingMetadata.BY_VALUE.get(value);
                if (meta == null) {
                    meta = new RatingMetadata(TypeMetadata.RATING, value, name);
                    RatingMetadata.BY_VALUE.put(value, meta);
                }
                return meta;
            }
            case FORMAT: {
                // The name is used as the MIME key. On a miss, a new FormatMetadata is built with
                // an empty second argument and registered under both its name and its extension,
                // so later lookups by either key find it.
                FormatMetadata meta = FormatMetadata.BY_MIME.get(name);
                if (meta == null) {
                    meta = new FormatMetadata(name, "");
                    FormatMetadata.BY_MIME.put(meta.name, meta);
                    FormatMetadata.BY_EXTENSION.put(meta.extension, meta);
                }
                return meta;
            }
            case FOLDER:
                // The name always ends with a slash, so "books" becomes "books/" while "books/"
                // stays the same.
                if (!name.endsWith("/")) {
                    name += '/';
                }
                return new FolderMetadata2(name);
            case COLLECTION:
                return new CollectionMetadata(name);
            default: {
                MetadataItem metadata = new MetadataItem(type);
                metadata.setName(name);
                return metadata;
            }
        }
    }

    @Override
    public void setSynchroState(SynchroState state) {
        this.synchroState = state;
    }

    @Override
    public Long hashCodeAsLong() {
        // Unboxing id means it must be set first; a null id throws NullPointerException.
        return (long) this.id.intValue();
    }

    @Override
    public int compareTo(MetadataItem other) {
        // Items of different types are ordered only by type. Within the same type, titles compare
        // ignoring case, so "apple" sorts before "Banana".
        int result = type.compareTo(other.type);

        if (result != 0) {
            return result;
        } else if (this instanceof UnknownMetadata) {
            return -1;
        } else if (other instanceof UnknownMetadata) {
            return 1;
        }
        result = getTitle().compareToIgnoreCase(other.getTitle());
        return result;
    }

    public boolean isOrphanAllowed() {
        return type.orphanAllowed();
    }

    @Override
    public SynchroState getSynchroState() {
        return this.synchroState;
    }

    @Override
    public Integer getAccountUuid() {
        return this.accountUuid;
    }

    @Override
    public Revision getVersionable() {
        return this.versionInfo;
    }

    @Override
    public boolean hasUuid() {
        // A uuid of zero counts as absent, just like null.
        return uuid != null && uuid != 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Integer getUuid() {
        return this.uuid;
    }

    @Override
    public Integer getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getCount() {
        return this.documentCount;
    }

    @Override
    public String getTitle() {
        return this.name;
    }

    @Override
    public void setUuid(Integer uuid) {
        this.uuid = uuid;
    }

    public void setCreated(Date time) {
        // Only the millisecond value is copied into a new Date, so later changes to the caller's
        // Date leave created unchanged. A null time throws.
        this.created = new Date(time.getTime());
    }

    @Override
    public void setAccountUuid(Integer accountUuid) {
        this.accountUuid = accountUuid;
    }

    @Override
    public void touch() {
        new Date();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance is never equal to a plain
        // MetadataItem with the same id.
        if (getClass() != o.getClass()) {
            return false;
        }
        // Only id is compared; name, type and sync fields are ignored.
        return BookInfosUtil.equalsNullSafe(this.id, ((MetadataItem) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Like equals, this depends on id alone, so the two stay
        // consistent.
        return this.id == null ? 0 : this.id;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Metadata{");
        sb.append("id=").append(this.id);
        sb.append(", uuid=").append(this.uuid);
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", iconUrl='").append(this.iconUrl).append('\'');
        sb.append(", type=").append(this.type);
        sb.append(", versionable=").append(this.versionInfo);
        sb.append(", created=").append(this.created);
        sb.append(", synchroState=").append(this.synchroState);
        sb.append(", documentCount=").append(this.documentCount);
        sb.append(", accountUuid=").append(this.accountUuid);
        sb.append('}');
        return sb.toString();
    }

}
