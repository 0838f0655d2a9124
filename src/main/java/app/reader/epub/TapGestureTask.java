/*
 * Handles a tap that the page reports as JSON "x" and "y" in CSS pixels. The point is converted to
 * screen pixels and offered to the host first. Only an unhandled tap, with taps not disabled,
 * reaches the tap-zone handler. Bad JSON is logged under "GestureCallbacks".
 */
package app.reader.epub;

import app.util.StringBuilders;

import app.reader.epub3.abr.AbrThemedPresenter;
import app.reader.epub3.abr.Epub3AbrPresenter;
import app.reader.readium.DisableGestures;

import com.hw.cookie.ebookreader.engine.readium.DisableGesture;
import com.ixrovel.android.library.model.TapZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class TapGestureTask implements Runnable {

	public final ReadiumGestureBridge target;
	public final String json;

	public TapGestureTask(ReadiumGestureBridge target, String json) {
		super();
		this.target = target;
		this.json = json;
	}

	@Override
	public final void run() {
		ReadiumGestureBridge target = this.target;
		String json = this.json;
		try {
			JSONObject object = new JSONObject(json);
			float density = target.bridgeHost.getDensity();
			int x = (int) (object.getInt("x") * density);
			int top = ((AbrThemedPresenter) target.bridgeHost.bookPresenter.pageSettings).getPadding().top;
			// The top padding is added before scaling. With density 2, padding 20, x 50 and y 100,
			// the result is x 100 and y 240.
			int y = (int) ((object.getInt("y") + top) * density);
			// A true result from onTouched consumes the tap, so zones are never checked.
			if (!target.bridgeHost.onTouched(x, y)) {
				DisableGestures disableGestures = target.pagingState;
				// Either TAP or ALL in the disabled set blocks zone handling entirely.
				if (!disableGestures.gestures.contains(DisableGesture.TAP) && !disableGestures.gestures.contains(DisableGesture.ALL)) {
					TapZone zone = target.bridgeHost.touchDispatcher.getTapZone(x, y);
					// With edge taps disabled, only the LEFT and RIGHT zones are ignored; every
					// other zone still reaches onTapZone.
					if (!target.pagingState.isEdgeTapDisabled() || zone != TapZone.LEFT && zone != TapZone.RIGHT) {
						target.bridgeHost.onTapZone(zone);
					}
				}
			}
		} catch (JSONException e) {
			StringBuilders.error(e, StringBuilders.builder(""), "GestureCallbacks", e);
		}
	}
}
