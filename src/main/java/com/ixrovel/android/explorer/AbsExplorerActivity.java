package com.ixrovel.android.explorer;

import android.os.Bundle;

import com.ixrovel.android.library.activities.MnoActivity;

/**
 * Base of the explorer screens (file picker, folder selector): shows the screen's layout, whose fragment does the browsing.
 */
public abstract class AbsExplorerActivity extends MnoActivity {

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
