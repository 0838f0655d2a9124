/*
 * Models one node of the filter list tree: a category header, a stock collection, a user
 * collection or an edit row, each holding child nodes. User collection nodes wrap a
 * CollectionMetadata and are built recursively from its children, which are kept sorted with a
 * locale collator. Lookup, insertion and removal walk the tree depth first and match user
 * collections by reference; lookups and insertions can mark the ancestors on the path as expanded.
 * collectAnnotationIds and filterAnnotationIds gather document ids over a subtree and, as a side
 * effect, store each node's count in itemCount.
 */
package com.ixrovel.android.library.model;

import app.cache.document.Document2;
import app.cache.synchro.CollectionTree;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroMarker;
import app.library.request.CollectionComparator;
import app.metadata.model.CollectionMetadata;
import app.model.PairPredicate;
import app.ui.AndroidUtils;
import app.ui.TreeNode;

import android.content.Context;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.filter.CollectionSection;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ACollection extends TreeNode<ACollection> {

    /**
     * type and id together identify a node, and getId packs both into one long.
     */
    public final Type type;
    public final int id;

    /**
     * Set by collectAnnotationIds and filterAnnotationIds to the number of distinct ids found in
     * this node's subtree.
     */
    public int itemCount;

    public String title;
    /**
     * Whether the node may collapse. It is false for the user category on small tablet screens.
     */
    public boolean expandable;

    /**
     * Null for every node not created from a CollectionMetadata. addUserCollection compares it by
     * reference against a new collection's parent.
     */
    public CollectionMetadata userCollection;

    public ACollection(Type type2, String title2, int id2) {
        this.type = type2;
        this.title = title2;
        this.id = id2;
    }

    /**
     * Builds the root category for user collections from the tree loaded out of the group, which
     * must be a CollectionTree. The category starts expanded.
     */
    public static ACollection createUserCategory(Context androidContext, DocumentGroup<?> group) {
        String resourceName;
        int resourceId;
        Type categoryType;
        CollectionTree tree = (CollectionTree) group;
        List<CollectionMetadata> userCollections = tree.loadTree();
        CollectionSection userCollectionSection = CollectionSection.USER_COLLECTIONS;
        resourceName = androidContext.getString(userCollectionSection.resourceKey);
        resourceId = userCollectionSection.id;
        categoryType = Type.CATEGORY;
        boolean expandable2 = !AndroidUtils.isTabletSmallScreen();
        ACollection userCategory = new ACollection(categoryType, resourceName, resourceId);
        userCategory.addUserCollections(userCollections);
        userCategory.expanded = true;
        userCategory.expandable = expandable2;
        return userCategory;
    }

    /**
     * Packs preferenceType into the high 32 bits and id into the low 32 bits. For example,
     * USER_COLLECTION (2) with id 5 gives 2 << 32 | 5 = 8589934597, so equal ids of different
     * types stay distinct.
     */
    @Override
    public Long getId() {
        return ((long) this.type.preferenceType << 32) | ((long) this.id);
    }

    /**
     * Compares id, title and type. userCollection is compared, with its own equals, only when this
     * node has one. title must be non-null for both equals and hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ACollection.class != o.getClass()) {
            return false;
        }
        ACollection that = (ACollection) o;
        if (this.id != that.id) {
            return false;
        }
        return (this.userCollection == null || this.userCollection.equals(that.userCollection)) && this.title.equals(that.title) && this.type == that.type;
    }

    /**
     * Wraps each metadata child, and each wrapper in turn wraps its own children. This node's
     * children are then re-sorted once.
     */
    public final void addUserCollections(List<CollectionMetadata> children2) {
        for (CollectionMetadata child : children2) {
            ACollection col = new ACollection(child);
            this.children.add(col);
        }
        sortChildren();
    }

    /**
     * Checks only direct children, and by reference rather than equals.
     */
    public boolean containsUserCollection(CollectionMetadata childMetadata) {
        for (ACollection child : this.children) {
            if (child.userCollection == childMetadata) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches depth first. On a hit, every ancestor on the way down is set expanded.
     */
    public ACollection findCollection(Type type2, int id2) {
        if (this.type == type2 && this.id == id2) {
            return this;
        }
        for (ACollection cat : this.children) {
            ACollection f = cat.findCollection(type2, id2);
            if (f != null) {
                this.expanded = true;
                return f;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        int i = 31 * this.type.hashCode();
        int userCollectionHash = this.userCollection != null ? this.userCollection.hashCode() : 0;
        return ((((i + this.title.hashCode()) * 31) + userCollectionHash) * 31) + this.id;
    }

    /**
     * Returns the first category, searching depth first, whose children are empty or start with a
     * user collection or an edit row; non-category nodes yield null. Only the first child is
     * checked, so the child order decides the outcome.
     */
    public ACollection findSelectable() {
        if (this.type != Type.CATEGORY) {
            return null;
        }
        List<ACollection> children2 = this.children;
        if (children2.size() == 0 || children2.get(0).type == Type.USER_COLLECTION || children2.get(0).type == Type.EDIT_COLLECTIONS) {
            return this;
        }
        for (ACollection child : children2) {
            ACollection c = child.findSelectable();
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * Inserts the metadata under the node whose userCollection is the same object as the
     * metadata's parent, so a root with a null userCollection takes metadata whose parent is null.
     * A duplicate is not added again but still counts as success. expandParent expands every node
     * from the target up to this one.
     */
    public boolean addUserCollection(CollectionMetadata userCollection2, boolean expandParent) {
        if (userCollection2.parent == this.userCollection) {
            if (!containsUserCollection(userCollection2)) {
                this.children.add(new ACollection(userCollection2));
                sortChildren();
            }
            if (expandParent) {
                this.expanded = true;
            }
            return true;
        }
        for (ACollection child : this.children) {
            if (child.addUserCollection(userCollection2, expandParent)) {
                if (expandParent) {
                    this.expanded = true;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Unions the ids of this node and all its descendants, skipping nulls, so an id in two
     * collections counts once. For example, children holding {1,2} and {2,3} give the parent an
     * itemCount of 3.
     */
    public Set<Integer> collectAnnotationIds(DocumentGroup<?> group) {
        this.itemCount = 0;
        HashSet<Integer> set = new HashSet<>();
        if (this.type == Type.USER_COLLECTION) {
            CollectionTree ct = (CollectionTree) group;
            for (Integer id2 : (List<Integer>) ((GenericDocumentService) ct.repository).getDocumentIds(this.userCollection)) {
                if (id2 != null) {
                    set.add(id2);
                }
            }
        }
        for (ACollection c : this.children) {
            set.addAll(c.collectAnnotationIds(group));
        }
        this.itemCount = set.size();
        return set;
    }

    /**
     * Works like collectAnnotationIds but keeps only ids whose document exists and passes filter
     * against parent. The provider must be a GenericDocumentService.
     */
    public <T extends Document2, U> Set<Integer> filterAnnotationIds(SynchroMarker<T> provider, PairPredicate<T, U> filter, U parent) {
        this.itemCount = 0;
        Set<Integer> set = Collections.newSetFromMap(new ConcurrentHashMap<>());
        if (this.type == Type.USER_COLLECTION) {
            GenericDocumentService service = (GenericDocumentService) provider;
            List<Integer> ids = service.getDocumentIds(this.userCollection);
            ArrayList<Integer> matchingIds = new ArrayList<>();
            for (Integer id2 : ids) {
                Document2 document = service.getDocument(id2);
                if (document != null && ((PairPredicate) filter).apply(document, parent)) {
                    matchingIds.add(id2);
                }
            }
            for (Integer integer : matchingIds) {
                if (integer != null) {
                    set.add(integer);
                }
            }
        }
        for (ACollection c : this.children) {
            set.addAll(c.filterAnnotationIds(provider, filter, parent));
        }
        this.itemCount = set.size();
        return set;
    }

    /**
     * Removes the first child, found depth first, whose userCollection is the same object. Returns
     * true only when something was removed.
     */
    public boolean removeUserCollection(CollectionMetadata metadata) {
        ACollection toDelete = null;
        Iterator<ACollection> it = this.children.iterator();
        while (true) {
            if (it.hasNext()) {
                ACollection child = it.next();
                if (child.userCollection == metadata) {
                    toDelete = child;
                    break;
                } else if (child.removeUserCollection(metadata)) {
                    return true;
                }
            } else {
                break;
            }
        }
        if (toDelete == null) {
            return false;
        }
        this.children.remove(toDelete);
        return true;
    }

    public void sortChildren() {
        if (!this.children.isEmpty()) {
            Collator instance = Collator.getInstance();
            // Strength 2 is Collator.TERTIARY, so case and accent differences still affect the
            // order.
            instance.setStrength(2);
            Collections.sort(this.children, new CollectionComparator(instance));
        }
    }

    @Override
    public String toString() {
        return this.title + "(" + this.type.name() + ")";
    }

    public enum Type {
        CATEGORY(0, R.layout.filters_item_category),
        STOCK_COLLECTION(1, R.layout.filters_item),
        USER_COLLECTION(2, R.layout.filters_item_manage),
        EDIT_COLLECTIONS(4, R.layout.filters_header_overflow_btns);
        
        public final int layoutId;
        public final int preferenceType;

        private Type(int type, int layoutId) {
            this.preferenceType = type;
            this.layoutId = layoutId;
        }

        /**
         * Values without a constant, such as 3, fall back to STOCK_COLLECTION.
         */
        public static Type from(int type) {
            for (Type t : values()) {
                if (t.preferenceType == type) {
                    return t;
                }
            }
            return STOCK_COLLECTION;
        }
    }

    /**
     * c.id must be non-null. The whole metadata subtree is converted here recursively.
     */
    public ACollection(CollectionMetadata c) {
        this(Type.USER_COLLECTION, c.name, c.id.intValue());
        this.userCollection = c;
        addUserCollections(c.children);
    }
}
