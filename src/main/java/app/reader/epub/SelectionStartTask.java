/*
 * Runnable that begins a text selection. It reads the required startCfi and endCfi from the
 * payload, records them as the popup's selection bounds, and then tells the selection editor, if
 * one is set, that selection has started.
 */
package app.reader.epub;

import app.reader.epub3.abr.HighlightSelectionPresenter;

import com.ixrovel.android.reader.presenters.HighlightPresenter;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringBuilders;

public final class SelectionStartTask implements Runnable {
   public final SelectionBridge host;
   public final String json;

   public SelectionStartTask(SelectionBridge host, String json) {
      this.host = host;
      this.json = json;
   }

   @Override
   public final void run() {
      SelectionBridge bridge = this.host;
      String data = this.json;
      Objects.requireNonNull(bridge);

      try {
         JSONObject object = new JSONObject(data);
         HighlightPresenter presenter = bridge.highlightPresenter;
         // getString throws when a key is missing, so a payload without either CFI is only logged.
         // The bounds are then not recorded and the listener is not notified.
         String startCfi = object.getString("startCfi");
         String endCfi = object.getString("endCfi");
         ((HighlightSelectionPresenter) presenter.popupState).onSelectionBounds(startCfi, endCfi);
         HighlightPresenter.SelectionListener listener = presenter.selectionEditor;
         if (listener != null) {
            listener.onSelectionStarted();
         }
      } catch (JSONException e) {
         StringBuilders.logError(e, StringBuilders.create(""), "SelectionCallbacks", e);
      }
   }
}
