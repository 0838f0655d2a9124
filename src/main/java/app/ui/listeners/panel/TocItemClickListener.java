/*
 * Handles taps on table-of-contents rows: an entry with a location closes the dialog and queues
 * navigation to it, while any other entry toggles its expanded state.
 */
package app.ui.listeners.panel;

import app.eula.MathUtils;
import app.library.adapters.ReaderTocAdapter;
import app.model2.TocEntry;
import app.reader.controller.TocItemNavigator;

import android.view.View;
import android.widget.AdapterView;

import com.ixrovel.android.library.view.reader.TocDisplay;
import com.ixrovel.android.reader.presenters.TocPresenter;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

public final class TocItemClickListener implements AdapterView.OnItemClickListener {

	public final TocDisplay tocDisplay;

	public TocItemClickListener(TocDisplay tocDisplay) {
		this.tocDisplay = tocDisplay;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		ReaderTocAdapter tocAdapter = tocDisplay.tocAdapter;
		// Position i indexes the flattened visible rows, so flattening must happen before the
		// lookup.
		tocAdapter.ensureFlattened();
		TocEntry tocEntry = tocAdapter.visibleRows.get(i).node;
		if (tocEntry.hasLocation()) {
			MathUtils.DialogHelper.dismissDialog(tocDisplay.host, tocDisplay.dialog);
			// Assumes tocStore is a TocListenerImpl; any other implementation throws
			// ClassCastException here.
			ReaderAnnotationsPanel.TocListenerImpl tocListener = ((ReaderAnnotationsPanel.TocListenerImpl) tocDisplay.tocStore);
			TocPresenter tocStore = tocListener.panel.tocPresenter;
			TocItemNavigator navigator = new TocItemNavigator(tocStore, tocEntry);
			tocStore.reader.executeTask("GotoTocItemTask", navigator);

			return;
		}
		
		ReaderTocAdapter adapter = tocDisplay.tocAdapter;
		// Toggling changes which children are shown, so rows are rebuilt before the list is told
		// to redraw.
		tocEntry.setExpanded(!tocEntry.isExpanded());
		adapter.rebuildRows();
		adapter.notifyDataSetChanged();
	}

}
