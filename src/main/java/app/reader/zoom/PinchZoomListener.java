/*
 * Feeds pinch gestures from an Android ScaleGestureDetector, which is created with this listener
 * as its callback, to a ZoomablePageView. Each onScale step notifies the view of movement and
 * overwrites scaleEvent with the newest factor and focus point. The end of a gesture invalidates
 * the view so it redraws.
 */
package app.reader.zoom;

import android.content.Context;
import android.view.ScaleGestureDetector;

import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;

public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener implements ScaleGate{

	/** One scale step: the scale factor and the focus point */
	public class ScaleEvent {
		public final float scale;
		public final float focusX;
		public final float focusY;

		private ScaleEvent(float scale, float focusX, float focusY) {
			this.scale = scale;
			this.focusX = focusX;
			this.focusY = focusY;
		}
	}

	public ScaleEvent scaleEvent;
	public final ScaleGestureDetector detector;
	public int pointerCount;
	public ZoomablePageView view;

	public PinchZoomListener(ZoomablePageView view, Context context) {
		this.view = view;
		detector = new ScaleGestureDetector(context, this);
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.notifyPageMovementIfNeeded();
		scaleEvent = new ScaleEvent(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning false rejects the gesture; pointerCount is never written in this class, so its
		// owner must keep it current.
		return pointerCount >= 2 ;
    }
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
			view.invalidate();
	}
}
