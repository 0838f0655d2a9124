/*
 * A View for freehand ink that keeps an offscreen backgroundBitmap of committed strokes, with an
 * optional centered image, and draws the strokes still in progress on top of it. Each size change
 * rebuilds the bitmap through prepareBackground: it is allocated and filled, the canvas and paint
 * are bound to it, then the optional image over a stripes drawable and every part of glyphModel
 * are painted, shifted by offsetX/offsetY. Touch events create one SketchStroke per pointer id and
 * add it to glyphModel's parts. When the finger lifts, the stroke is rasterized into the bitmap
 * and dropped from the live collections. onStop saves the bitmap as a PNG in cacheDirectory and
 * onRestart reloads it, while dirty marks when the canvas and paint must be rebuilt before the
 * next commit.
 */
package com.ixrovel.android.notes.view;

import app.drawing.SketchStroke;
import common.ink.model.ColorValue;
import common.ink.model.glyph.data.GlyphModel;
import common.ink.model.glyph.data.GlyphPart;
import common.ink.model.glyph.data.GlyphPoint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.ui.AndroidUtils;
import app.ui.ThemeManager;
import app.ui.ViewUtils;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DrawingArea extends View {
	
	private static final String TAG = "DrawingArea";
	/**
	 * Minimum movement in pixels, on either axis, before a move sample is recorded.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private static final int OFFSET_X = 0;
	/**
	 * Translation applied to all stroke drawing. addPosition subtracts it, so stored points are
	 * relative to the optional image's top-left corner.
	 */
	public int offsetX;
	public int offsetY;
	
	public Bitmap backgroundBitmap;
	public Bitmap optionalBackground;
	public Canvas canvas;
	public Paint bitmapPaint;
	public int color;
	public int thickness;
	
	public Paint strokePaint;
	public GlyphModel glyphModel;
	public boolean editable;
	
	public boolean multiTouchEnabled;
	
	/**
	 * Strokes whose finger is still down, keyed by pointer id.
	 */
	public Map<Integer, SketchStroke> activeStrokes;
	/**
	 * The same live strokes, drawn by onDraw over the bitmap until they are rasterized.
	 */
	public List<SketchStroke> strokes;
	/**
	 * True when backgroundBitmap has been replaced or released, so the canvas no longer targets
	 * the current bitmap; initPaint clears it.
	 */
	public boolean dirty;
	
	public boolean noteChanged;
	public File cacheDirectory;
	public File backgroundFile;
	
	public DrawingArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The multitouch feature is queried here only in edit mode; otherwise multiTouchEnabled
		// stays false until setMultiTouchEnabled is called.
		if (isInEditMode()) {
			PackageManager pm = BookariApplication.instance.getPackageManager();
			multiTouchEnabled = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
		}
	}
	
	public void setCacheDirectory(File cacheDirectory) {
		this.cacheDirectory = cacheDirectory;
	}

	public void setMultiTouchEnabled(boolean multiTouchEnabled) {
		this.multiTouchEnabled = multiTouchEnabled;
	}
	
	/**
	 * initPaint wraps backgroundBitmap in a Canvas, and initBackground only creates a bitmap for a
	 * positive size. Resetting the stroke collections discards any stroke in progress.
	 */
	public final void prepareBackground() {
		initBackground();
		initPaint();
        noteChanged = false;
        activeStrokes = new HashMap<Integer, SketchStroke>();
        strokes = new ArrayList<SketchStroke>();

        new StringBuilder("optionalBackground: ").append(optionalBackground).toString();
        if (optionalBackground != null && !optionalBackground.isRecycled()) {
			// Centers the image when the bitmap is larger. A 1080-wide bitmap with an 800-wide
			// image gives offsetX 140; a wider image gives 0 and is left-aligned.
			offsetX = backgroundBitmap.getWidth() > optionalBackground.getWidth() ? (backgroundBitmap.getWidth() - optionalBackground.getWidth()) / 2 : 0;
			offsetY = backgroundBitmap.getHeight() > optionalBackground.getHeight() ? (backgroundBitmap.getHeight() - optionalBackground.getHeight()) / 2: 0;

        	// Theme-dependent stripes fill the whole bitmap behind the image.
        	Drawable d = getResources().getDrawable(ThemeManager.isCssEnabled() ? R.drawable.stripes_dark : R.drawable.stripes_light);
        	d.setBounds(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        	d.draw(canvas);
        	canvas.drawBitmap(optionalBackground, offsetX, offsetY, strokePaint);
		}
		else {
			offsetX = OFFSET_X;
			offsetY = 0;
		}

		redrawCanvas();
	}

	public final void redrawCanvas() {
		// save/restore keeps the translation from carrying over into later draws on this shared
		// canvas.
		canvas.save();
		canvas.translate(offsetX, offsetY);

		drawGlyphModel(getContext(), canvas, glyphModel, strokePaint);
		canvas.restore();
	}

	static public void drawGlyphModel(Context context, Canvas canvas, GlyphModel glyphModel, Paint paint) {
		if (glyphModel == null) {
			return;
		}

		// Iterates over a copy of the parts list, so changes to the model during the loop do not
		// affect it.
		for (GlyphPart part : new ArrayList<GlyphPart>(glyphModel.getParts())) {
			Iterator<? extends GlyphPoint> pointsIter = part.getPoints().iterator();

			// Start drawing the path
			GlyphPoint point = pointsIter.next();
			SketchStroke stroke = new SketchStroke(context);
			int partColor = part.color.value;
			stroke.color = new ColorValue(partColor);
			stroke.strokeWidth = part.strokeWidth;
			stroke.addPoint(point.x,  point.y);

			// Draw paths
			while (pointsIter.hasNext()) {

				point = pointsIter.next();
				stroke.addPoint(point.x,  point.y);
			}

			stroke.draw(canvas, paint);
		}
	}

	public final void initBackground() {
		new StringBuilder("initBackground ").append(backgroundBitmap).toString();
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}

        int textureWidth = getWidth();
        int textureHeight = getHeight();
        if (textureWidth > 0 && textureHeight > 0) {
        	backgroundBitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
        	Context context = getContext();
        	// Fills the new bitmap with the theme's background attribute colour.
        	int backgroundColor = ViewUtils.resolveColor(context, androidx.appcompat.R.attr.background);
        	backgroundBitmap.eraseColor(backgroundColor);
            dirty = true;
        }
	}

	public final void initPaint() {
		dirty = false;
		canvas = new Canvas(backgroundBitmap);
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(color);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// thickness is in dp and is converted to pixels for the current display.
		strokePaint.setStrokeWidth(AndroidUtils.dpToPx(getContext(), thickness));
		strokePaint.setAlpha(255);
	}

	public void onDestroy() {
		// Deletes the cached PNG and releases both bitmaps.
		if (backgroundFile != null) {
			backgroundFile.delete();
		}
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
			dirty = true;
		}
		if (optionalBackground != null) {
			optionalBackground.recycle();
			optionalBackground = null;
		}
		File backgroundFile2 = getBackgroundFile();
		backgroundFile2.delete();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (backgroundBitmap != null && bitmapPaint != null) {
			canvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
		}
		canvas.save();
		// Live strokes use the same offset as committed ones, so both line up.
		canvas.translate(offsetX, offsetY);
		for (SketchStroke spline : strokes) {
			spline.draw(canvas, strokePaint);
		}
		canvas.restore();
	}

	public void onRestart() {
		File backgroundFile = getBackgroundFile();
		if (backgroundFile.exists()) {
			String backgroundFileName = backgroundFile.getAbsolutePath();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The bitmap is decoded as mutable because a Canvas can only draw into a mutable
			// bitmap. If the file is missing or decoding fails, a blank bitmap is created instead,
			// and the glyph model is then redrawn over it.
			opts.inMutable = true;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
        	backgroundBitmap = BitmapFactory.decodeFile(backgroundFileName, opts);
            dirty = true;
		}
		
		if (backgroundBitmap == null) {
			Log.w(TAG, "onResume => background is null !!");
			initBackground();
		}
		
		initPaint();
        redrawCanvas();
	}
	
	public void onStop() {
		if (backgroundBitmap != null) {
        	FileOutputStream out = null;
        	try {
        	   out = new FileOutputStream(getBackgroundFile());
        	   // PNG is lossless, so the quality argument of 100 has no effect. The bitmap is
        	   // released once written, and dirty forces a rebuild before the next commit.
        	   backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        	   backgroundBitmap.recycle();
        	} catch (FileNotFoundException e) {
        	   Log.e(TAG, e.getMessage(), e);
        	} finally {
        	   if (out != null) {
        	      try {
        	         out.close();
        	      } catch (IOException e) {
        	         // closing failures are ignored
        	      }
        	   }
        	}
		}
		
    	backgroundBitmap = null;
		dirty = true;
	}
	
	public void onPause() {
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Every size change rebuilds the whole bitmap from the model.
		prepareBackground();
	}
	
	public void addPosition(SketchStroke stroke, float x, float y) {
		// With offsetX 140, a touch at x=300 is stored as 160.
		stroke.addPoint(x - offsetX,  y - offsetY);
	}
	
	public void onResume() {
	}

	public void onStart() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!editable) {
			return false;
		}

		// Extracts the pointer index from the action bits; for a plain ACTION_DOWN this is 0.
		int actionIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int firstPointerId = event.getPointerId(actionIndex);

		// Without multitouch, only pointer id 0 can draw.
		if (firstPointerId != 0 && !multiTouchEnabled) {
			return false;
		}

		boolean invalidationNeeded = false;
		SketchStroke stroke;
		float x;
		float y;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				noteChanged = true;
                
                x = event.getX(actionIndex);
                y = event.getY(actionIndex);

                stroke = new SketchStroke(getContext());
                stroke.color = new ColorValue(this.color);
                stroke.strokeWidth = this.thickness;
                activeStrokes.put(firstPointerId, stroke);
                strokes.add(stroke);
                // The stroke joins the model as soon as the finger touches down, before it is
                // complete.
                glyphModel.parts.add(stroke);

                addPosition(stroke, x, y);
                invalidationNeeded = true;
				break;

			case MotionEvent.ACTION_MOVE:
				// ACTION_MOVE carries every active pointer; pointers with no stroke are ignored.
				for (int i = 0; i < event.getPointerCount(); i++) {
					int pointerId = event.getPointerId(i);
					x = event.getX(i);
					y = event.getY(i);

	                stroke = activeStrokes.get(pointerId);
	                if (stroke != null) {
		                float dx = Math.abs(x - stroke.lastX);
		                float dy = Math.abs(y - stroke.lastY);
		                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
		    				addPosition(stroke, x, y);
		                    invalidationNeeded = true;
		                }
	                }
				}

				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
                stroke = activeStrokes.get(firstPointerId);
                if (stroke != null) {
    	            stroke.path.lineTo(stroke.lastX, stroke.lastY);

                	// Rebuilds the canvas when the bitmap was released or replaced, for example
                	// after onStop.
                	if (dirty) {
                        if (backgroundBitmap == null) {
                        	initBackground();
                        }

                        initPaint();
                	}

                	// kill this so we don't double draw
                	canvas.save();
            		// Uses the same translation that addPosition subtracted, so committed ink
            		// lands exactly where it was drawn.
            		canvas.translate(offsetX, offsetY);
                	stroke.draw(canvas, strokePaint);
                	canvas.restore();
        	        activeStrokes.remove(firstPointerId);
		            strokes.remove(stroke);
                }
                // The view is invalidated even when no stroke matched the pointer.
                invalidationNeeded = true;
                break;
		}

		if (invalidationNeeded) {
			invalidate();
		}

		return true;
	}
	
	public void setNoteChanged(boolean noteChanged) {
		this.noteChanged = noteChanged;
	}
	
	public void setColor(int color) {
		this.color = color;
	}

	public final File getBackgroundFile() {
		if (backgroundFile == null) {
			// The file name comes from hashCode, giving one cache file per instance inside
			// cacheDirectory.
			backgroundFile = new File(cacheDirectory, new StringBuilder("bg").append(hashCode()).append(".png").toString());
		}
		return backgroundFile;
	}

	public void setGlyphModel(GlyphModel glyphModel) {
		this.glyphModel = glyphModel;
		// Redraws only once a canvas exists, which means after the first layout; before that,
		// onSizeChanged draws the model.
		if (canvas != null) {
			prepareBackground();
			invalidate();
		}
	}

	public void setBackgroundBitmap(Bitmap background) {
        if (background != null) {
        	String description = "bg : " + background + "[" + background.getWidth() + ", " + background.getHeight() + "]";
        }
        // Only stored here; the image is painted on the next prepareBackground.
        optionalBackground = background;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
}
