/*
 * Stands in for it.sephiroth.android.library.imagezoom.ImageViewTouch in the modified form this product used
 * (setImageBitmapReset with a rotation, setFit, enable, a tap listener class, shrunk e_2 size listener). The served
 * imagezoom 2.3.0 has another API, so this small replacement keeps the calls the image overlay makes: it shows a
 * bitmap turned by the given rotation, fitted to the view, zoomed by pinching and moved by dragging; a tap goes to
 * the tap listener.
 */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ixrovel.utils.Orientation;

public class ImageViewTouch extends ImageView {

    /** Told when the view's size changes. */
    public interface e_2 {
    }

    /** Receives the taps on the image. */
    public abstract static class TapListener {
        public final boolean cycleEnabled;

        public TapListener(boolean cycleEnabled) {
            this.cycleEnabled = cycleEnabled;
        }

        public abstract void onTap(PointF event);
    }

    public final Matrix baseMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    public Bitmap bitmap;
    public int rotation;
    public Orientation fit = Orientation.Both;
    public boolean enabled;
    public TapListener tapListener;
    public e_2 sizeChangedListener;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ImageViewTouch.this.suppMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (ImageViewTouch.this.tapListener != null) {
                    ImageViewTouch.this.tapListener.onTap(new PointF(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                ImageViewTouch.this.suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /** Shows the bitmap turned by rotation degrees; reset puts the zoom and position back to the fitted image. */
    public void setImageBitmapReset(Bitmap bitmap, int rotation, boolean reset) {
        this.bitmap = bitmap;
        this.rotation = rotation;
        super.setImageBitmap(bitmap);
        if (reset) {
            this.suppMatrix.reset();
        }
        fitImage();
    }

    public void setGestureListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void enable() {
        this.enabled = true;
    }

    public void setFit(Orientation fit) {
        this.fit = fit;
        fitImage();
    }

    public void setOnSizeChangedListener(e_2 listener) {
        this.sizeChangedListener = listener;
    }

    public final void fitImage() {
        this.baseMatrix.reset();
        if (this.bitmap == null || getWidth() == 0 || getHeight() == 0) {
            applyMatrix();
            return;
        }
        RectF rect = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.baseMatrix.postRotate(this.rotation, rect.centerX(), rect.centerY());
        this.baseMatrix.mapRect(rect);
        this.baseMatrix.postTranslate(-rect.left, -rect.top);
        float scaleX = getWidth() / rect.width();
        float scaleY = getHeight() / rect.height();
        float scale;
        switch (this.fit) {
            case Horizontal:
                scale = scaleX;
                break;
            case Vertical:
                scale = scaleY;
                break;
            default:
                scale = Math.min(scaleX, scaleY);
                break;
        }
        this.baseMatrix.postScale(scale, scale);
        this.baseMatrix.postTranslate((getWidth() - rect.width() * scale) / 2f, Math.max(0f, (getHeight() - rect.height() * scale) / 2f));
        applyMatrix();
    }

    public final void applyMatrix() {
        Matrix matrix = new Matrix(this.baseMatrix);
        matrix.postConcat(this.suppMatrix);
        setImageMatrix(matrix);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.enabled) {
            return super.onTouchEvent(event);
        }
        this.scaleDetector.onTouchEvent(event);
        if (!this.scaleDetector.isInProgress()) {
            this.gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
