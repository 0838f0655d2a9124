/*
 * Draws its text turned a quarter turn and swaps width and height when measuring, so the rotated
 * text fits its bounds.
 */
package com.ixrovel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class VerticalButton extends AppCompatTextView {
   /**
    * Fixed to true, so onDraw always takes the clockwise branch.
    */
   public final boolean clockwise = true;

   public VerticalButton(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
   }

   public VerticalButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
      super(context, attributeSet, defStyleAttr);
   }

   @Override
   public void onDraw(@NonNull Canvas canvas) {
      TextPaint textPaint = getPaint();
      textPaint.setColor(getCurrentTextColor());
      textPaint.drawableState = getDrawableState();
      canvas.save();
      if (clockwise) {
         // Shifting right by the width before a 90° turn makes the text run downward with its top
         // at the right edge.
         canvas.translate(getWidth(), 0.0F);
         canvas.rotate(90.0F);
      } else {
         canvas.translate(0.0F, getHeight());
         canvas.rotate(-90.0F);
      }

      canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
      getLayout().draw(canvas);
      canvas.restore();
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Measures with the specs swapped, then swaps the results: text measuring 200×40 gives a
      // 40×200 view.
      super.onMeasure(heightMeasureSpec, widthMeasureSpec);
      setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
   }
}
