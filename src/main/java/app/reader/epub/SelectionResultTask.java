/*
 * Runnable that turns a selection JSON payload into on-page rectangles through
 * SelectionRectComputer and hands them to the highlight presenter. If the payload identifies an
 * existing highlight, that highlight's rectangles are replaced. Otherwise the selection popup is
 * shown for the new range, using its start and end CFIs. A JSON error is logged and leaves both
 * untouched.
 */
package app.reader.epub;

import app.reader.epub3.abr.HighlightSelectionPresenter;

import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;

import app.util.StringBuilders;

public final class SelectionResultTask implements Runnable {
   public final SelectionBridge loader;
   public final String payload;

   public SelectionResultTask(SelectionBridge loader, String payload) {
      this.loader = loader;
      this.payload = payload;
   }

   @Override
   public final void run() {
      SelectionBridge bridge = this.loader;
      String json = this.payload;
      Objects.requireNonNull(bridge);

      try {
         SelectionRectComputer computer = new SelectionRectComputer(bridge.context, bridge.reader, bridge.webPage, json);
         Integer id = computer.getId();
         List<PRectangle> rects = computer.computeSelectionRects();
         // The rectangles are computed before this branch, so both cases receive the same
         // geometry.
         if (id != null) {
            bridge.highlightPresenter.applyHighlightRects(id, rects);
         } else {
            // no existing highlight: show the selection popup for the new range
            HighlightPresenter presenter = bridge.highlightPresenter;
            String startCfi = computer.getStartCfi();
            String endCfi = computer.getEndCfi();
            ((HighlightSelectionPresenter) presenter.popupState).showSelection(rects, startCfi, endCfi);
         }
      } catch (JSONException e) {
         StringBuilders.logError(e, StringBuilders.create(""), "SelectionCallbacks", e);
      }
   }
}
