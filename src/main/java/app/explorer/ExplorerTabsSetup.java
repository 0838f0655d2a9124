/*
 * Builds the explorer activity's tab bar when run: it picks the tab to select from the intent,
 * attaches the activity's tab listener, adds the local tab only if local browsing is allowed, and
 * hides the bar unless it ends up holding more than one tab.
 */
package app.explorer;

import app.ui.PermissionChecks;
import app.ui.ViewUtils;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.android.explorer.FileExplorerActivityMultiSources;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ExplorerTabsSetup implements Runnable {
    public final FileExplorerActivityMultiSources activity;

    @Override
    public final void run() {
        FileExplorerActivityMultiSources fileExplorerActivityMultiSources = this.activity;
        String stringExtra = fileExplorerActivityMultiSources.getIntent().getStringExtra("tab");
        // Without a "tab" extra, the local tab is the one passed as selected.
        String selectedTab = stringExtra == null ? "local" : stringExtra;
        fileExplorerActivityMultiSources.application.getDrmManager();
        TabLayout tabLayout = (TabLayout) fileExplorerActivityMultiSources.findViewById(R.id.actionbar_tablayout);
        tabLayout.addOnTabSelectedListener(fileExplorerActivityMultiSources.new TabSelectionListener());
        // TabLayout's mode 1 is fixed and gravity 0 is fill, so the tabs share the bar's width
        // instead of scrolling.
        tabLayout.setTabMode(1);
        tabLayout.setTabGravity(0);
        if (PermissionChecks.canBrowseLocal(fileExplorerActivityMultiSources)) {
            fileExplorerActivityMultiSources.registerTab(tabLayout, fileExplorerActivityMultiSources.getString(R.string.cloud_local_label), "local", selectedTab);
        }
        ViewUtils.setVisibleOrGone(tabLayout, tabLayout.getTabCount() > 1);
    }

    public ExplorerTabsSetup(FileExplorerActivityMultiSources fileExplorerActivityMultiSources) {
        this.activity = fileExplorerActivityMultiSources;
    }
}
