/*
 * When a selection is extended, builds its rectangles the same way as for an ended selection. It
 * then gives them, with the "startCfi" and "endCfi" values, to onSelectionExtended of the popup
 * state, which must be a HighlightSelectionPresenter. Bad JSON is logged under
 * "SelectionCallbacks" with no update.
 */
package app.reader.epub;

import app.util.StringBuilders;

import app.reader.epub3.abr.HighlightSelectionPresenter;

import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import java.util.List;

import org.json.JSONException;

public final class SelectionExtendedTask implements Runnable {

	public final SelectionBridge owner;
	public final String json;

	public SelectionExtendedTask(SelectionBridge owner, String json) {
		super();
		this.owner = owner;
		this.json = json;
	}

	@Override
	public final void run() {
		SelectionBridge owner = this.owner;
		String json = this.json;
		try {
			SelectionRectComputer computer = new SelectionRectComputer(owner.context, owner.reader, owner.webPage, json);
			List<PRectangle> boxes = computer.computeSelectionRects();
			HighlightPresenter highlightPresenter = owner.highlightPresenter;
			// The CFIs are read after the boxes, so a missing "boxes" array fails first; either
			// failure ends in the catch.
			String startCfi = computer.getStartCfi();
			String endCfi = computer.getEndCfi();
			((HighlightSelectionPresenter) highlightPresenter.popupState).onSelectionExtended(boxes, startCfi, endCfi);
		} catch (JSONException e) {
			StringBuilders.error(e, StringBuilders.builder(""), "SelectionCallbacks", e);
		}
	}
}
