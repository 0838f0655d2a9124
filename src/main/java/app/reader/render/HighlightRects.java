/*
 * Sets out how a highlight's on-screen rectangles are looked up. Both setters do nothing by
 * default, so each subclass overrides only the form it stores: pixel rectangles or normalized
 * boxes.
 */
package app.reader.render;

import app.model2.NormalizedBox;
import app.model2.PageTile;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.jpaper.util.PRectangle;

import java.util.Collection;

public abstract class HighlightRects {
    public abstract Collection<PRectangle> getRects(Highlight highlight);

    public abstract Collection<PRectangle> getRectsForPage(Highlight highlight, PageTile pageTile);

    public void setQuads(Highlight highlight, Collection<NormalizedBox> quads) {
    }

    public void setRects(Highlight highlight, Collection<PRectangle> rects) {
    }
}
