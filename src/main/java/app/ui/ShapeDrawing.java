/*
 * Holds one Matrix and one fill-style Paint shared by all callers, so any setting one caller
 * changes stays in place for the next.
 */
package app.ui;

import android.graphics.Matrix;
import android.graphics.Paint;

public class ShapeDrawing {
   public static final Matrix matrix = new Matrix();
   public static final Paint fillPaint;

   static {
      (fillPaint = new Paint()).setStyle(Paint.Style.FILL);
   }
}
