/*
 * Hosts a tabbed file browser whose tabs each show a fragment in one shared container. Tab setup
 * and action bar setup are handed to helper objects that run once the application is initialized.
 * TabSelectionListener creates each tab's fragment lazily, caches it by tab tag, adds it on first
 * selection and afterwards attaches or detaches it, recording the visible one in currentFragment.
 * The back key is routed to that fragment, which decides whether the activity closes.
 */
package com.ixrovel.android.explorer;

import app.common.core.explorer.DropboxFragment;
import app.explorer.ExplorerActionBarSetup;
import app.explorer.ExplorerTabsSetup;
import app.common.core.explorer.SyncTaskCallback;
import app.common.core.explorer.optionalCollections;
import app.explorer.filesystem.LocalFile;
import app.ui.DeviceRoots;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.HashMap;
import java.util.Map;

public class FileExplorerActivityMultiSources extends MnoActivity {

	/**
	 * Fragment of the selected tab, set by TabSelectionListener; null until a tab is first
	 * selected, and it must implement SyncTaskCallback or the cast in onKeyDown throws.
	 */
	public Fragment currentFragment;

	public static final int DEFAULT_INDEX = 0;

    @Override
	public String getScreenName() {
		return "FileExplorerActivityMultiSources";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.explorer_main);

        // Tabs are built by ExplorerTabsSetup once the application reports it is initialized, not
        // directly in onCreate.
        runAfterApplicationInitialized(new ExplorerTabsSetup(this));
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: the current fragment first tries to step back, and the activity
		// finishes only when handleBack returns false; with no fragment yet, back does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SyncTaskCallback callback = (SyncTaskCallback) currentFragment;
			if (callback != null) {
				boolean canGoBack = callback.handleBack();
				if (!canGoBack) finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button closes the explorer outright instead of stepping back through
		// folders.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
        // Action bar setup is repeated on every resume, again only after initialization.
        runAfterApplicationInitialized(new ExplorerActionBarSetup(this));
	}

	/**
	 * Adds a tab labelled titleKey and tagged tag, selecting it immediately when tag equals
	 * defaultSelectedTag, which therefore must not be null.
	 */
	public void registerTab(TabLayout tabLayout, String titleKey, String tag, String defaultSelectedTag) {
		tabLayout.addTab(
			tabLayout.newTab().setText(titleKey).setTag(tag),
			defaultSelectedTag.equals(tag)
		);
	}

	public void setCurrentFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	/**
	 * Keeps one fragment per tab tag in fragmentsByTag, so switching back to a tab reuses the same
	 * instance and its state.
	 */
	public class TabSelectionListener implements TabLayout.OnTabSelectedListener {

		public final Map<Object, Fragment> fragmentsByTag = new HashMap<>();

		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// Checked before fragmentForTab, which caches the fragment: a cached fragment was
			// detached on unselect and only needs reattaching, while a new one is added to the
			// container.
			boolean transactionIfAlreadyAttached = fragmentsByTag.containsKey(tab.getTag());

			Fragment fragment = fragmentForTab(tab);

			setCurrentFragment(fragment);

			if (transactionIfAlreadyAttached) {
				transaction.attach(fragment);
			} else {
				transaction.add(R.id.fragment_container, fragment);
			}
			transaction.commit();
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Fragment fragment = fragmentForTab(tab);

			// Unselecting detaches rather than removes, so the fragment stays cached for
			// reattachment; fragmentForTab can yield null for an unrecognised tag.
			if (fragment != null) {
				transaction.detach(fragment).commit();
			}
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {
		}

		/**
		 * Returns the cached fragment for the tab's tag, creating it on first request: "local"
		 * gives a folder browser rooted at the device's default root, "dropbox" a DropboxFragment.
		 * Any other tag caches null, so later calls return null without retrying; a null tab
		 * returns null.
		 */
		public final Fragment fragmentForTab(TabLayout.Tab tab) {
			if (tab == null) {
				return null;
			}

			if (!fragmentsByTag.containsKey(tab.getTag())) {
				Fragment fragment = null;
				if ("local".equals(tab.getTag())) {
					fragment = new optionalCollections();
					((optionalCollections) fragment).rootFolder = new LocalFile(DeviceRoots.getDefaultRoot());
				} else if ("dropbox".equals(tab.getTag())) {
					fragment = new DropboxFragment();
				}
				fragmentsByTag.put(tab.getTag(), fragment);
			}

			return fragmentsByTag.get(tab.getTag());
		}
	}
}
