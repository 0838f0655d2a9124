package app.download;

import android.content.Context;

import app.cache.document.Document2;

import java.util.ArrayList;
import java.util.List;

/**
 * 1 side of the two-sides list in the delete dialog.
 *
 * @param <T> The document type.
 */
public class SelectionSide<T extends Document2> {

    public boolean enabled;
    public String title;
    public Context context;
    public List<T> items;

    public SelectionSide(boolean enabled, Context context) {
        this.enabled = enabled;
        this.context = context;
        this.items = new ArrayList<>();
    }

    public int size() {
        return items.size();
    }

    public boolean isNotEmpty() {
        return !items.isEmpty();
    }
}
