/*
 * Runs on each layout change of the view it is attached to. It re-tints the four highlight color
 * buttons and chooses a compact or expanded toolbar. The toolbar is compact when the panel is
 * active and its root view measures under 480 dp wide. Compact mode hides the green, blue and pink
 * buttons and the color picker and shows moreButton; expanded mode does the reverse. The container
 * is then laid out again so the visibility changes take effect.
 */
package app.reader.panels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.ui.AndroidUtils;
import app.ui.ViewUtils;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class HighlightLayoutListener implements View.OnLayoutChangeListener {
    public final HighlightPanel panel1;
    public final ViewGroup container;

    public HighlightLayoutListener(HighlightPanel panel, ViewGroup container) {
        this.panel1 = panel;
        this.container = container;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        boolean compact;
        // narrow panels show only the yellow button and the overflow button
        if (panel1.isActive2() && panel1.rootView.getMeasuredWidth() < AndroidUtils.dpToPx(panel1.rootView.getContext(), 480)) {
            compact = true;
        } else {
            compact = false;
        }
        // Yellow is tinted, but this listener never changes its visibility, so it appears in both
        // modes.
        panel1.tintButton(R.id.highlight_color_yellow, R.color.defaultHighlightColor);
        ImageButton greenButton = panel1.tintButton(R.id.highlight_color_green, R.color.highlightColorGreen);
        ImageButton blueButton = panel1.tintButton(R.id.highlight_color_blue, R.color.highlightColorBlue);
        ImageButton pinkButton = panel1.tintButton(R.id.highlight_color_pink, R.color.highlightColorPink);
        boolean expanded = !compact;
        ViewUtils.setVisibleOrGone(greenButton, expanded);
        ViewUtils.setVisibleOrGone(blueButton, expanded);
        ViewUtils.setVisibleOrGone(pinkButton, expanded);
        ViewUtils.setVisibleOrGone(panel1.colorPicker, expanded);
        ViewUtils.setVisibleOrGone(panel1.moreButton, compact);
        container.forceLayout();
        container.invalidate();
        container.requestLayout();
    }
}
