package app.cache.document;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.DocumentType;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import app.metadata.model.MetadataItem;
import app.sync.counter.SynchroEntity;

import java.util.Collection;
import java.util.Date;

/**
 * A document as a synchronized entity with typed metadata links.
 */
public interface Document2 extends SynchroEntity {

    /**
     * Title to display to user.
     */
    String getDisplayTitle();
    /**
     * Type of document.
     */
    DocumentType getType();


    //region Getters / Setters
    /**
     * Available metadata.
     */
    Collection<MetadataItem> getMetadataEntries();


    /**
     * Get all metadata of a type
     */
    Collection<MetadataItem> getMetadata(TypeMetadata type);

    /**
     * Returns the last opened date, returns new Date(0) if never openend.
     */
    Date getLastOpenedDate();

    /**
     * Name of the first FORMAT entry, or null if there is none.
     */
    String getFormatValue();

    /**
     * Returns the last synced date, returns new Date(0) if never synced.
     */
    Date getLastSyncDate();

    /**
     * AbstractDocument ignores null and epoch values here.
     */
    void setLastOpenedDate(Date lastOpenedDate);

    void setAddedDate(Date addedDate);

    void setLastSyncDate(Date lastSyncDate);

    Date getAddedDate();

    void setEvtaTra(ReaderSDK evtaTra);

    void setTitle(String title);

    void setDocumentId(Integer documentId);

    /**
     * True while no document id has been assigned.
     */
    boolean isNew();

    /**
     * Joins the values of all metadata of a type,
     * separated by commas.
     */
    String joinMetadataValues(TypeMetadata metadataCollectionType);
    //endregion

    /**
     * Replaces all metadata links at once.
     */
    void replaceAllMetadata(Collection<MetadataItem> metadataToAdd);

    /**
     * Adds a metadata link to a document.
     * For unique types, the existing link is replaced.
     */
    void addMetadataEntry(MetadataItem metadataItem);

    /**
     * Replace all metadata of one type with provided set.
     */
    void setMetadataCollection(TypeMetadata metadataType, Collection<MetadataItem> metadataToAdd);

    /**
     * Removes one link of the item's type; in AbstractDocument a null item is ignored.
     */
    void removeMetadata(MetadataItem metadataToRemove);

    /**
     * Whether a metadata of the type has the given value.
     */
    boolean hasMetadataValue(TypeMetadata type, String name);
}
