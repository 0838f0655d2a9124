/*
 * When a text selection ends, turns the JSON message into on-screen rectangles with
 * SelectionRectComputer. It then passes them, with the selection's "cfi" and "text", to
 * onSelectionEnded of the highlight presenter's popup state, which must be a
 * HighlightSelectionPresenter. Bad JSON is logged under "SelectionCallbacks" and leaves the popup
 * unchanged.
 */
package app.reader.epub;

import app.util.StringBuilders;

import app.reader.epub3.abr.HighlightSelectionPresenter;

import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import java.util.List;

import org.json.JSONException;

public final class SelectionEndedTask implements Runnable {

	public final SelectionBridge owner;
	public final String json;

	public SelectionEndedTask(SelectionBridge owner, String json) {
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
			String message = "selectionEnded, boxes: " + boxes;
			HighlightPresenter highlightPresenter = owner.highlightPresenter;
			// Both keys are required: getString throws JSONException if either one is absent,
			// which skips the popup update.
			String cfi = computer.json.getString("cfi");
			String text = computer.json.getString("text");
			((HighlightSelectionPresenter) highlightPresenter.popupState).onSelectionEnded(boxes, cfi, text);
		} catch (JSONException e) {
			StringBuilders.error(e, StringBuilders.builder(""), "SelectionCallbacks", e);
		}
	}
}
