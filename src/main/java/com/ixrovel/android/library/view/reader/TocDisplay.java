/*
 * Holds the shared state of a table-of-contents display that can live either in a dialog or in an
 * embedded view, the two cases the Mode enum names. The constructor captures the host, its context
 * and the TOC store, and findViewInDisplay looks up child views in whichever container is
 * currently set.
 */
package com.ixrovel.android.library.view.reader;

import app.device.ids.DialogHost;
import app.library.adapters.ReaderTocAdapter;
import app.core.toc.TocStore;
import app.model2.TocEntry;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixrovel.android.library.activities.MnoLifecycleActivity;

public class TocDisplay {

	public enum Mode {
		DIALOG, VIEW
	}

	public final DialogHost host;
	public final Context context;
	public final TocStore tocStore;

	public Dialog dialog;
	public View contentView;
	public View loadingView;

	public TocEntry tocController;

	public ListView tocList;

	// The TOC elements adapter.
	public ReaderTocAdapter tocAdapter;

	public TocDisplay(DialogHost host, TocStore tocStore) {
		this.host = host;
		// The host must also be a MnoLifecycleActivity, otherwise this cast throws
		// ClassCastException during construction.
		this.context = (MnoLifecycleActivity) host;
		this.tocStore = tocStore;
	}

	public final View findViewInDisplay(int id) {
		// The dialog takes precedence, so contentView is ignored while it is set; when neither is
		// set the next line throws NullPointerException.
		if (dialog != null) return dialog.findViewById(id);
		return contentView.findViewById(id);
	}
}
