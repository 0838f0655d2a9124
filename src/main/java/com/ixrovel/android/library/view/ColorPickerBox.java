/*
 * Draws a square saturation/value picker for one hue by filling a size-by-size square with a
 * vertical white-to-black gradient multiplied by a horizontal white-to-hue gradient. The vertical
 * gradient is built once in the constructor. setShade builds the horizontal gradient, sets the
 * combined shader on the shared paint and requests a redraw. Until setShade is first called, the
 * square is drawn with the paint's default, unshaded colour.
 */
package com.ixrovel.android.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class ColorPickerBox extends View {
    public final Paint paint;
    public final float satDp;
    public final float size;
    public final float[] hsv = new float[3];
    public final Shader valueShader;

    public ColorPickerBox(Context context) {
        this(context, null);
    }

    public ColorPickerBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        satDp = context.getResources().getDimension(R.dimen.color_picker_satudp);
        // The square's side is 180 times the dimension resource; for example, a dimension of 2px
        // gives a 360px square.
        size = 180 * satDp;

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        valueShader = new LinearGradient(0, 0, 0, size, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 0, size, size, paint);
    }

    public void setShade(float shade) {
        // Saturation and value are both 1, so the colour is the pure hue; Color.HSVToColor reads
        // hue in degrees, 0 to 360.
        hsv[2] = 1;
        hsv[1] = 1;
        hsv[0] = shade;
        int color = Color.HSVToColor(hsv);

        LinearGradient satShader = new LinearGradient(0f, 0f, size, 0f, 0xFFFFFFFF, color, Shader.TileMode.CLAMP);
        // With MULTIPLY, the top row gives white to the pure hue and the bottom row is black; for
        // example, halfway down at the right edge, mid grey times pure red gives dark red.
        ComposeShader shader = new ComposeShader(valueShader, satShader, PorterDuff.Mode.MULTIPLY);
        paint.setShader(shader);

        invalidate();
    }
}
