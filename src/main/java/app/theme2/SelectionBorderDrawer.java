/*
 * Draws a rectangular colour swatch for a view into a bitmap: the colour fills it, a one-dp border
 * in the theme's border colour can be stroked around it, and for the crossed case the fill is
 * transparent and both diagonals are drawn. The constructor resolves the colour and sets up both
 * paints once, and each draw reuses them, changing only the fill colour. Size comes from the
 * view's measured size, falling back to its layout params.
 */
package app.theme2;

import app.ui.AndroidUtils;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class SelectionBorderDrawer {
	public final Context context;
	public final int borderColor;
	public final Paint borderPaint;
	public final Paint fillPaint;
	/**
	 * Not final, so a change takes effect on the next bitmap drawn.
	 */
	public boolean bordered;

	public SelectionBorderDrawer(Context context, boolean bordered) {
		this.context = context;
		this.bordered = bordered;

		borderColor = ViewUtils.resolveColor(context, R.attr.defaultColorBorder);

		int borderWidth = AndroidUtils.dpToPx(context, 1);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setAntiAlias(true);

	}

	/**
	 * Passes on the null from createBorderBitmap when the view has no usable size, so callers must
	 * handle a missing drawable.
	 */
	public Drawable createBorderDrawable(View view, int backgroundColor, boolean crossed) {
		Bitmap bitmap = createBorderBitmap(view, backgroundColor, crossed);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** The swatch as a view background: the colour in a border, crossed out for "no colour". */
	public Drawable createBackground(View view, int backgroundColor, boolean crossed) {
		return createBorderDrawable(view, backgroundColor, crossed);
	}

	public Bitmap createBorderBitmap(View view, int backgroundColor, boolean crossed) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		// Before layout the measured size is 0, so the layout width is used; MATCH_PARENT (-1) or
		// WRAP_CONTENT (-2) then hits the null return below.
		int width = view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : layoutParams.width;
		int height = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : layoutParams.height;

		if (width <= 0 || height <= 0) {
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// background color
		fillPaint.setColor(crossed ? Color.TRANSPARENT : backgroundColor);
		Rect boundsRect = new Rect(0, 0, width, height);
		RectF boundsRectF = new RectF(boundsRect);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRect(boundsRectF, fillPaint);

		// border
		if (crossed || bordered) {
			// Crossed forces the border even when bordered is false.
			canvas.drawRect(boundsRectF, borderPaint);
		}

		// crossed
		if (crossed) {
			// Corner to corner; for a 40x40 view, (0,0)-(40,40) and (40,0)-(0,40).
			canvas.drawLine(0, 0, width, height, borderPaint);
			canvas.drawLine(width, 0, 0, height, borderPaint);
		}
		return bitmap;
	}

}
