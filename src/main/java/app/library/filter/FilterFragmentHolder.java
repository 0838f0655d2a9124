/*
 * Wraps a FilterFragment as a TreeAdapter listener and declares no methods of its own.
 */
package app.library.filter;

import app.ui.TreeAdapter;

import com.ixrovel.android.library.fragment.FilterFragment;

public final class FilterFragmentHolder implements TreeAdapter.Listener {

	public final FilterFragment fragment;

	public FilterFragmentHolder(FilterFragment fragment) {
		this.fragment = fragment;
	}
}
