package com.ixrovel.android.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The project's LinearLayoutManager for its lists. */
public class MnoLinearLayoutManager extends LinearLayoutManager {

    public MnoLinearLayoutManager(Context context) {
        super(context);
    }

    public MnoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
