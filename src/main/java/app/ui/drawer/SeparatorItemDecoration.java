/*
 * Draws a thin line in the theme's separator colour under each attached RecyclerView child,
 * spanning the list between its left and right padding.
 */
package app.ui.drawer;

import app.ui.AndroidUtils;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class SeparatorItemDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final int dividerHeight;

    public SeparatorItemDecoration(Context context) {
        this.divider = new ColorDrawable(ViewUtils.resolveColor(context, R.attr.separatorBg));
        this.dividerHeight = AndroidUtils.dpToPx(context, 1);
    }

    /**
     * Runs after the items are drawn, so each line paints over item content; no getItemOffsets
     * override exists, so the line overlaps whatever lies below instead of reserving space.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        // Covers every attached child, including the last, which also gets a line.
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            // With child bottom 200 and bottomMargin 8, the line spans from 208 to 208 plus
            // dividerHeight.
            int bottom = childAt.getBottom() + layoutParams.bottomMargin;
            // The single shared drawable is re-bounded before every draw.
            this.divider.setBounds(paddingLeft, bottom, width, this.dividerHeight + bottom);
            this.divider.draw(canvas);
        }
    }
}
