/*
 * Spinner listener that turns the selected position into a filter through fragment.getFilterAt and
 * selects it. Clearing the selection does nothing.
 */
package app.library.filter;

import android.view.View;
import android.widget.AdapterView;

import com.ixrovel.android.library.fragment.FilterFragment;

public class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {

	public final FilterFragment fragment;

	public FilterSpinnerListener(FilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		fragment.selectFilter(fragment.getFilterAt(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
