package androidx.recyclerview.widget;

import android.content.Context;

/** The project's GridLayoutManager for its grids (counterpart of MnoLinearLayoutManager). */
public class MnoGridLayoutManager extends GridLayoutManager {

    public MnoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
