package com.ixrovel.android.utils;

import android.database.AbstractCursor;

import java.util.List;

/**
 * A read-only cursor over a list: one row per item. Subclasses name the columns and give each column's text for
 * the item at the cursor's position; the numeric getters read that text.
 */
public abstract class ListCursor<T> extends AbstractCursor {
    public final List<T> items;

    public ListCursor(List<T> items) {
        this.items = items;
    }

    /** The item of the row the cursor is on. */
    public T getItem() {
        return this.items.get(getPosition());
    }

    /** The text of a column for an item. */
    public abstract String getColumnValue(T item, int column);

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public String getString(int column) {
        return getColumnValue(getItem(), column);
    }

    @Override
    public short getShort(int column) {
        return Short.parseShort(getString(column));
    }

    @Override
    public int getInt(int column) {
        return Integer.parseInt(getString(column));
    }

    @Override
    public long getLong(int column) {
        return Long.parseLong(getString(column));
    }

    @Override
    public float getFloat(int column) {
        return Float.parseFloat(getString(column));
    }

    @Override
    public double getDouble(int column) {
        return Double.parseDouble(getString(column));
    }

    @Override
    public boolean isNull(int column) {
        return getString(column) == null;
    }
}
