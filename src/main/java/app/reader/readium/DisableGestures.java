/*
 * Turns a space-separated list of gesture names into a set of DisableGesture values and reports
 * whether edge taps or swipes are off, with ALL turning off both.
 */
package app.reader.readium;

import com.hw.cookie.ebookreader.engine.readium.DisableGesture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class DisableGestures {

	public final Set<DisableGesture> gestures;

	public DisableGestures(String disabledGestureList) {

		// Names are split on single spaces, and any name for which findByName returns null is
		// skipped.
		List<String> disabledGestures = Arrays.asList(disabledGestureList.split(" "));
		List<DisableGesture> mappedDisabledGestures = new ArrayList<>();
		for (String gestureName : disabledGestures) {
			DisableGesture disableGesture = DisableGesture.findByName(gestureName);
			if (disableGesture != null) {
				mappedDisabledGestures.add(disableGesture);
			}
		}

		// EnumSet.copyOf rejects an empty collection, so noneOf covers the case where no name
		// matched.
		gestures = mappedDisabledGestures.isEmpty() ? EnumSet.noneOf(DisableGesture.class)
				: EnumSet.copyOf(mappedDisabledGestures);
	}

	public boolean isEdgeTapDisabled() {
		return gestures.contains(DisableGesture.EDGE_TAP) || gestures.contains(DisableGesture.ALL);
	}

	public boolean isSwipeDisabled() {
		return gestures.contains(DisableGesture.SWIPE) || gestures.contains(DisableGesture.ALL);
	}
}
