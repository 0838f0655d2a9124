/*
 * Base implementation of a document entity that holds identity, dates, sync state and a per-type
 * metadata index. Metadata changes go through the AnnotationIndex keyed by TypeMetadata. Non-null
 * changes stamp lastUpdate through touch(). Several getters return defaults for unset fields:
 * epoch dates, LOCAL sync state, and an added date created on first read. Rating and format are
 * ordinary metadata entries, and each is read back as the first entry of its type.
 */
package app.cache.document;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import app.metadata.model.MetadataItem;
import app.metadata.model.RatingMetadata;
import library.index.AnnotationIndex;
import app.model.SelectableItem;
import app.sync.counter.Revision;
import org.apache.commons.lang3.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.Set;

public abstract class AbstractDocument extends SelectableItem implements Document2 {
    /**
     * Stays null until a stored id is assigned; isNew and hashCodeAsLong both read this field.
     */
    public Integer id;

    /**
     * The version field also backs getAccountUuid and setAccountUuid.
     */
    public Integer uuid, version;
    public final DocumentType type;
    public String title;
    public Date lastOpenedDate, addedDate, lastSyncDate;
    /**
     * Holds every metadata entry grouped by type, backed by an EnumMap. The field is final, so the
     * same index lives as long as the document.
     */
    public final AnnotationIndex metadata;
    public Revision annotationStore;
    public SynchroState syncState;
    public ReaderSDK evtaTra;

    /**
     * Only touch() assigns this field.
     */
    public Date lastUpdate;

    /**
     * New documents start empty and LOCAL, with a fresh Revision and evtaTra set to UNKNOWN.
     */
    public AbstractDocument(DocumentType type) {
        this.type = type;
        metadata = new AnnotationIndex(new EnumMap<>(TypeMetadata.class));
        annotationStore = new Revision();
        syncState = SynchroState.LOCAL;
        evtaTra = ReaderSDK.UNKNOWN;
    }


    @Override
    public final Collection<MetadataItem> getMetadataEntries() {
        return metadata.allValues();
    }

    @Override
    public void addMetadataEntry(MetadataItem metadataItem) {
        // A null item is ignored and does not update lastUpdate.
        if (metadataItem == null) return;
        TypeMetadata type = metadataItem.type;
        // For a unique type, existing entries are dropped before the put, so the new item is the
        // only one of its type.
        if (type.isUnique()) metadata.removeKey(type);
        metadata.put(type, metadataItem);
        touch();
    }

    @Override
    public void setMetadataCollection(TypeMetadata metadataType, Collection<MetadataItem> metadataToAdd) {
        // setRating passes an empty set here to clear the rating.
        metadata.putAll(metadataType, metadataToAdd);
        touch();
    }

    @Override
    public void touch() {
        lastUpdate = new Date();
    }

    @Override
    public final void replaceAllMetadata(Collection<MetadataItem> metadataToAdd) {
        // Clears the backing map directly, then re-adds items one by one so the unique-type rule
        // applies. For a unique type, only the last input item of that type remains. Null elements
        // are skipped.
        metadata.map.clear();
        for (MetadataItem metadataItem : metadataToAdd) addMetadataEntry(metadataItem);
        touch();
    }

    @Override
    public void setLastOpenedDate(Date lastOpenedDate) {
        // Null or epoch values are ignored, so an opened date already recorded is never reset to
        // the "never opened" marker.
        if (lastOpenedDate == null || lastOpenedDate.getTime() == 0) return;
        this.lastOpenedDate = lastOpenedDate;
    }

    public void setMetadata(MetadataItem metadata) {
        if (metadata == null) return;
        // Wrapping the item as a singleton makes it the whole collection for its type.
        setMetadataCollection(metadata.type, Collections.singleton(metadata));
    }

    @Override
    public void removeMetadata(MetadataItem metadataToRemove) {
        if (metadataToRemove == null) return;
        metadata.removeValue(metadataToRemove.type, metadataToRemove);
        touch();
    }

    @Override
    public final Collection<MetadataItem> getMetadata(TypeMetadata type) {
        return metadata.valuesFor(type);
    }

    public void setMetadataValue(TypeMetadata type, String value) {
        setMetadataCollection(type, Collections.singleton(MetadataItem.create(type, value)));
    }

    @Override
    public boolean hasMetadataValue(TypeMetadata typeMetadata, final String name) {
        // Matches names with a case-sensitive equals against each entry of the type.
        for (MetadataItem metadataItem : metadata.valuesFor(typeMetadata)) if (metadataItem.name.equals(name))
            return true;

        return false;
    }

    public int getRatingOrZero() {
        final Integer rating = getRating();
        return rating == null ? 0 : rating;
    }

    /**
     * Return the first MetadataItem for this type.
     */
    public MetadataItem getFirstMetadata(TypeMetadata metadataType) {
        final Collection<MetadataItem> ratings = metadata.valuesFor(metadataType);
        // "First" follows the iteration order of the index's collection; returns null when the
        // type has no entries.
        return ratings.size() > 0 ? ratings.iterator().next() : null;
    }

    @Override
    public String getFormatValue() {
        MetadataItem formatMetadata = getFormatMetadata();
        return formatMetadata == null ? null : formatMetadata.name;
    }

    public MetadataItem getFormatMetadata() {
        return getFirstMetadata(TypeMetadata.FORMAT);
    }

    @Override
    public String joinMetadataValues(TypeMetadata metadataType) {
        final Collection<MetadataItem> metadata = this.metadata.valuesFor(metadataType);
        // A type with no entries yields an empty string.
        if (metadata == null || metadata.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();
        for (MetadataItem metadataItem : metadata) sb.append(metadataItem.name).append(", ");
        // Drops the trailing separator: for names A and B the builder holds "A, B, " and the
        // result is "A, B".
        return sb.substring(0, sb.length() - 2);
    }

    //region Getters / Setters
    public String getTitle() {
        return title;
    }

    @Override
    public void setAddedDate(Date addedDate) {
        this.addedDate = addedDate;
    }

    @Override
    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    @Override
    public void setEvtaTra(ReaderSDK evtaTra) {
        this.evtaTra = evtaTra;
    }

    public Integer getRating() {
        // The cast assumes every RATING entry is a RatingMetadata; returns null when there is
        // none.
        RatingMetadata metadataItem = (RatingMetadata) getFirstMetadata(TypeMetadata.RATING);
        return metadataItem == null ? null : metadataItem.rating;
    }

    public void setRating(Integer rating) {
        // Null or 0 clears all RATING entries. For example, setRating(0) makes getRating return
        // null and getRatingOrZero return 0, while setRating(3) stores a single entry that reads
        // back as 3.
        if (rating == null || rating == 0) {
            final Set<MetadataItem> ratings = Collections.emptySet();
            setMetadataCollection(TypeMetadata.RATING, ratings);
        } else {
            setMetadata(RatingMetadata.forValue(rating));
        }
    }


    @Override
    public Integer getAccountUuid() {
        // The account uuid is stored in the version field.
        return version;
    }

    @Override
    public void setAccountUuid(Integer accountUuid) {
        this.version = accountUuid;
    }

    @Override
    public Date getLastSyncDate() {
        // Returns the epoch when the document was never synced.
        return lastSyncDate != null ? lastSyncDate : new Date(0L);
    }

    @Override
    public boolean hasUuid() {
        // Both null and 0 count as having no uuid.
        return uuid != null && uuid != 0;
    }

    @Override
    public Integer getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(Integer uuid) {
        this.uuid = uuid;
    }

    @Override
    public void setTitle(String title) {
        // Keeps at most 100 characters; StringUtils.truncate returns null for a null title.
        this.title = StringUtils.truncate(title, 100);
    }

    @Override
    public DocumentType getType() {
        return type;
    }

    @Override
    public Date getLastOpenedDate() {
        return lastOpenedDate != null ? lastOpenedDate : new Date(0L);
    }

    @Override
    public String getDisplayTitle() {
        return getTitle();
    }

    @Override
    public void setDocumentId(Integer documentId) {
        this.id = documentId;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public Long hashCodeAsLong() {
        // Every unsaved document maps to 0L.
        return id == null ? 0L : id.longValue();
    }

    @Override
    public boolean isNew() {
        return this.id == null;
    }

    @Override
    public Date getAddedDate() {
        // The added date is assigned on first read and kept, so later reads return the same date.
        if (addedDate == null) addedDate = new Date();
        return addedDate;
    }

    @Override
    public Revision getVersionable() {
        return annotationStore;
    }

    @Override
    public SynchroState getSynchroState() {
        // A null state is replaced with LOCAL and stored.
        if (syncState == null) syncState = SynchroState.LOCAL;
        return syncState;
    }

    @Override
    public void setSynchroState(SynchroState synchroState) {
        this.syncState = synchroState;
    }


//endregion
}
