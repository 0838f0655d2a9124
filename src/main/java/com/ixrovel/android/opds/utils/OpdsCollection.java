/*
 * Describes one node of a tree of OPDS list rows, holding its row type, display name, position and
 * selection state. A node built from an OpdsItem keeps that item as its source, while category
 * nodes are built by name alone. Each Type pairs a preference code, which getId packs into the
 * node's id, with the layout used to show that kind of row.
 */
package com.ixrovel.android.opds.utils;

import app.ui.TreeNode;
import app.opds.model.OpdsItem;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class OpdsCollection extends TreeNode<OpdsCollection> {
    public final Type type;
    public String name;
    public final int position;
    public boolean selected;
    public OpdsItem source;

    public enum Type {
        CATEGORY(1, R.layout.filters_item_category),
        OPDS(2, R.layout.opds_item_category),
        EDIT(100, R.layout.opds_manage_header);

        public final int layout;
        public final int preferenceType;

        Type(int preferenceType, int layout) {
            this.preferenceType = preferenceType;
            this.layout = layout;
        }
    }

    // The type fills the high 32 bits of the id, the position the low ones
    @Override
    public Long getId() {
        // For example, a CATEGORY node at position 5 gets (1 << 32) | 5 = 4294967301, so nodes of
        // different types never share an id for the same position.
        return Long.valueOf((((long) this.type.preferenceType) << 32) | ((long) this.position));
    }

    public OpdsCollection(Type type, String name, int position) {
        this.type = type;
        this.name = name;
        this.position = position;
        // Every node starts expanded, so its children are visible until it is collapsed.
        this.expanded = true;
    }

    public OpdsCollection(OpdsItem source) {
        // The item's priority becomes the position, so an OPDS node's id changes whenever that
        // priority changes.
        this(Type.OPDS, source.getTitle(), source.priority);
        this.source = source;
    }

    public static OpdsCollection createCategory(String category, int position) {
        return new OpdsCollection(Type.CATEGORY, category, position);
    }
}
