/*
 * Builds the parent/child tree of collection metadata from the flat list held by the document
 * service, and keeps the roots in collections. The constructor registers the tree on the service,
 * and every service call goes through a cast to GenericDocumentService. buildTree links each item
 * to the item whose name matches its path; items with no path become roots. Other methods link
 * documents to a collection, detach a collection together with its descendants, and re-save paths
 * recursively.
 */
package app.cache.synchro;

import android.util.Log;

import com.hw.cookie.document.metadata.TypeMetadata;

import app.metadata.cache.MetadataCache;
import app.cache.document.Document2;
import app.metadata.model.CollectionMetadata;
import app.metadata.model.MetadataItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and maintains the tree of collection metadata.
 */
public class CollectionTree<T extends Document2> implements DocumentGroup<T> {
    /**
     * Declared as SynchroMarker, but the constructor receives a GenericDocumentService and every
     * method casts back to that type.
     */
    public final SynchroMarker<T> repository;

    /**
     * Holds the last result of loadTree and stays null until loadTree is called.
     */
    public List<CollectionMetadata> collections;

    /**
     * The tree stores itself on the service as its discussionStore.
     */
    public CollectionTree(GenericDocumentService<T> repository) {
        this.repository = repository;

        ((GenericDocumentService) repository).discussionStore = this;
    }

    public void attachDocument(CollectionMetadata collection, T document) {
        final GenericDocumentService discussionDao = (GenericDocumentService) this.repository;
        final MetadataCache cache = discussionDao.metadataStore.metadataCache;
        final Integer newDiscussionId = document.getId();
        final Collection<Integer> discussionIds = cache.metadataToIds.valuesFor(collection);
        // The cached id set for this collection keeps an already-linked document from being linked
        // or added again.
        if (!discussionIds.contains(newDiscussionId)) {
            discussionDao.metadataStore.linkDocument(document, collection);
            document.addMetadataEntry(collection);
        }
    }

    public void removeCollection(final CollectionMetadata metadata) {
        // The list is depth-first with the given collection first.
        final List<CollectionMetadata> collectionsToRemove = collectDescendants(metadata, new ArrayList<>());

        for (CollectionMetadata collectionToRemove : collectionsToRemove) {
            ((GenericDocumentService) repository).addMetadataEntry(collectionToRemove);

            final CollectionMetadata parent = collectionToRemove.parent;
            // Each collection is passed to the service's addMetadataEntry and then detached from
            // its parent; a failed detach is only logged.
            if (parent != null && !parent.children.remove(collectionToRemove))
                Log.w("CollectionServiceImpl", "removeChild failed " + collectionToRemove);
        }
    }

    public final List<CollectionMetadata> collectDescendants(CollectionMetadata metadata, List<CollectionMetadata> list) {
        // A null collection leaves the list unchanged.
        if (metadata != null) {
            list.add(metadata);
            for (CollectionMetadata child : metadata.children) {
                collectDescendants(child, list);
            }
        }
        return list;
    }

    public final List<CollectionMetadata> buildTree() {
        final Collection<MetadataItem> items = ((GenericDocumentService) repository).getDocumentsOfType(TypeMetadata.COLLECTION);
        final Map<String, CollectionMetadata> index = new HashMap<>();
        final List<CollectionMetadata> roots = new ArrayList<>();

        for (MetadataItem item : items) {
            final CollectionMetadata mediatorCollection = (CollectionMetadata) item;
            // Clearing children from earlier builds keeps rebuilds from duplicating links. If two
            // items share a name, the later one wins in the index.
            mediatorCollection.children.clear();
            if (mediatorCollection.path == null) {
                roots.add(mediatorCollection);
            }
            index.put(mediatorCollection.name, mediatorCollection);
        }

        // The second pass links children after every name is indexed. For example, "Fiction" with
        // no path is a root, and "SciFi" with path "Fiction" becomes its child.
        for (MetadataItem item : items) {
            final CollectionMetadata child = (CollectionMetadata) item;
            final String path = child.path;

            if (path == null) {
                continue;
            }

            final CollectionMetadata parent = index.get(path);

            // setParent is called even when no parent was found.
            child.setParent(parent);

            // A child whose parent is missing is not a root either, so its subtree is absent from
            // the result.
            if (parent == null) {
                Log.e("CollectionServiceImpl", new StringBuilder().append("Collection ").append(child.id).append(" - ").append(child.name2).append(" couldn't find parent ").append(child.path).toString());
            } else {
                // The contains check prevents duplicate child entries.
                if (!parent.children.contains(child)) parent.children.add(child);
            }
        }

        return roots;
    }

    public List<CollectionMetadata> loadTree() {
        return (collections = buildTree());
    }

    public final void refreshCollection(CollectionMetadata collectionMetadata) {
        // Recomputes this collection's path, saves it, and then recurses, so each child recomputes
        // its path after its parent's path has changed.
        collectionMetadata.updatePath();
        ((GenericDocumentService) repository).metadataStore.updateMetadata(collectionMetadata);

        for (CollectionMetadata child : collectionMetadata.children)
            refreshCollection(child);
    }
}
