/*
 * Handles a tap on a filter value row. The row's tagged entity is applied to the fragment as a
 * user filter for the given category, and its name is remembered under the descriptor's preference
 * name. The activity then shows the view above.
 */
package app.library.filter;

import app.document.spec.MetadataDescriptor;
import app.model.PairPredicate;
import app.model.TitledEntity;

import android.view.View;
import android.widget.AdapterView;

import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.Origin;

public final class FilterItemClickListener implements AdapterView.OnItemClickListener {

	public final FilterFragment fragment;
	public final PairPredicate category;

	public final MetadataDescriptor preference;

	public FilterItemClickListener(FilterFragment fragment, PairPredicate category, MetadataDescriptor preference) {
		this.fragment = fragment;
		this.category = category;
		this.preference = preference;
	}

	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
		final TitledEntity titledEntity = (TitledEntity) view.getTag();
		this.fragment.applyFilter(titledEntity, this.category, Origin.FROM_USER);
		(this.fragment.preferences.edit()).putString(this.preference.getPreferenceName(), (titledEntity == null) ? null : titledEntity.getName()).apply();
		this.fragment.activity.showViewAbove();
	}
}
