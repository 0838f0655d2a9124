/*
 * A LinearLayout that records single-finger strokes drawn on a child SurfaceView, smoothing them
 * into a Path and saving each sampled point into a GlyphModel. init() has to run before any touch:
 * it finds the surface, registers this view as its touch listener, and creates the cache bitmap,
 * path, model and paints. On touch down a GlyphPart is started, each move adds points and
 * quadratic segments, and on release the path is drawn into the cache bitmap and the part is
 * committed. After every event, drawToSurface redraws the view onto the surface.
 */
package com.ixrovel.android.notes.view;

import common.ink.model.ColorValue;
import common.ink.model.glyph.data.GlyphModel;
import common.ink.model.glyph.data.GlyphPart;
import common.ink.model.glyph.data.GlyphPoint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class DrawNoteView extends LinearLayout implements View.OnTouchListener {

	/**
	 * The stroke being drawn, in view coordinates; it is cleared on every touch down and again on
	 * release.
	 */
	public Path path;
	public SurfaceView drawingSurface;
	
	// Bitmap
	public Bitmap cacheBitmap;
	/**
	 * Draws into cacheBitmap. Finished strokes are committed here on ACTION_UP, so they stay
	 * visible after path is reset.
	 */
	public Canvas canvas;
	
	public int strokeWidth;
	public int color;
	
	public Paint bitmapPaint;
	public Paint strokePaint;
	
	/**
	 * The last accepted sample. It is the control point of the next quadratic segment and the
	 * reference for the 4-pixel movement threshold.
	 */
	public float lastX, lastY;

	
	// Glyph
	public GlyphModel glyphModel;
	/**
	 * Non-null only between beginGlyphPath and endGlyphPath, which is the only window in which
	 * addPosition can store points.
	 */
	public GlyphPart currentGlyph;
	
	
	//	Constructors
	//
	
	public DrawNoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DrawNoteView(Context context) {
		super(context);
	}

	
	//	Public
	//
	
	public void init(Activity activity) {
		setupView();
	}
	
	
	//	Private
	//
	
	public final void setupView() {
	}
	
	/**
	 * Must run after layout, because the cache bitmap takes its size from getWidth/getHeight and
	 * Bitmap.createBitmap rejects a zero width or height.
	 */
	public void init() {
		strokeWidth = 12;
		color = Color.BLACK;
		
		drawingSurface = (SurfaceView) findViewById(R.id.notebook_draw_note_drawing_area);
		drawingSurface.setOnTouchListener(this);
		
		cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(cacheBitmap);
		path = new Path();
		
		glyphModel = new GlyphModel();
		
		
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(color);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(strokeWidth); 
		
	}
	
	public void addPosition(float x, float y, float pressure, long timestamp) {
		Log.i("DrawNoteView", "addPosition: " + x + "; " + y);
		
		// Coordinates are truncated to int, so 12.8 is stored as 12; pressure and timestamp are
		// kept as given.
		GlyphPoint point = new GlyphPoint((int)x, (int)y, pressure, timestamp);
		
		currentGlyph.points.add(point);
	}
	
	public void beginGlyphPath() {
		Log.i("DrawNoteView", "beginGlyphPath");
		
		// Start the new glyph
		currentGlyph = new GlyphPart();		
		currentGlyph.strokeWidth = strokeWidth;
		// The part takes the paint's colour at the moment the stroke starts.
		currentGlyph.color = new ColorValue(strokePaint.getColor());
	}
	
	public void endGlyphPath() {
		Log.i("DrawNoteView", "endGlyphPath");
		
		glyphModel.parts.add(currentGlyph);
		// With no stroke in progress, the next ACTION_DOWN must create a fresh part before points
		// are added.
		currentGlyph = null;
	}

	/**
	 * Renders this view's draw pass into the surface's canvas and then posts that canvas to the
	 * screen.
	 */
	public final void drawToSurface() {
		Canvas canvas = null;
		try {
			// Lock the canvas
			canvas = drawingSurface.getHolder().lockCanvas();			
			draw(canvas);
		} finally {
			// Do this in a finally so that if an exception is thrown
            // during the above, we don't leave the Surface in an
            // inconsistent state
            if (canvas != null) {
            	// Unlock the canvas
                drawingSurface.getHolder().unlockCanvasAndPost(canvas);
            }
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Drawn in layers: a grey fill, then the cached bitmap of committed strokes, then the live
		// path on top.
		Log.i("DrawNoteView", "OnDraw");
		
		color = 0xFFaaaaaa;
		canvas.drawColor(color);
		canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
		canvas.drawPath(path, strokePaint);
		canvas.drawRect(100, 100, 20, 20, strokePaint);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Log.i("DrawNoteView", "onTouchEvent");
		Log.i("DrawNoteView", "onTouch, event = " + event);	
		Log.i("DrawNoteView", "onTouch, event.getAction() = " + event.getAction());	
		
		float x = event.getX();
		float y = event.getY();
		
		switch (event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				Log.i("DrawNoteView", "onTouch, ACTION_DOWN");
				// Reset path
				path.reset();
				path.moveTo(x, y);
				lastX = x;
				lastY = y;
				
				// Begin glyph	
				beginGlyphPath();
				addPosition(x, y, 1, System.currentTimeMillis());
				
				drawToSurface();
				break;
				
			case MotionEvent.ACTION_MOVE:
				Log.i("DrawNoteView", "onTouch, ACTION_MOVE");
				// Update position
				float dx = Math.abs(x - lastX);
				float dy = Math.abs(y - lastY);
				// Samples closer than 4 pixels on both axes are skipped and not recorded. From
				// (100,100), a move to (103,102) is ignored, while (104,101) is accepted because
				// dx is 4.
				if (dx >= 4 || dy >= 4) {
					// The previous sample is the control point and the midpoint is the end point.
					// From last (100,100) and a move to (110,120), the segment ends at (105,110).
					path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
					lastX = x;
					lastY = y;
					
					// Save position
					addPosition(x, y, 1, System.currentTimeMillis());
				}
				drawToSurface();
				break;
				
			case MotionEvent.ACTION_UP:
				Log.i("DrawNoteView", "onTouch, ACTION_UP");
				// Draw path
				path.lineTo(lastX, lastY);
				// Commits the stroke to the cache bitmap before the path is cleared, so it is not
				// lost.
				canvas.drawPath(path, strokePaint);
				
				// Reset path
				path.reset();
				
				// Add the glyph to the model
				endGlyphPath();
				
				drawToSurface();
				break;
			
		}
				
		return true;
	}

}
