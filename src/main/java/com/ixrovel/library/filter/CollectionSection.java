/*
 * Lists the two collection sections, with ids 1000 and 1001 and label string resources exposed
 * through ResourceRef. These ids do not collide with any BookStockCollection id.
 */
package com.ixrovel.library.filter;

import app.library.filter2.ResourceRef;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum CollectionSection implements ResourceRef {
    STOCK_COLLECTIONS(1000, R.string.stock_collections),
    USER_COLLECTIONS(1001, R.string.my_collections_label);
    
    public final int id;
    public final int resourceKey;

    private CollectionSection(int id, int resourceKey) {
        this.id = id;
        this.resourceKey = resourceKey;
    }

    public int getId() {
        return this.id;
    }

    public int getResourceKey() {
        return this.resourceKey;
    }
}
