/*
 * Stores ready-made pixel rectangles per highlight, keyed by a TextRange of its start and end
 * positions. setQuads keeps the base no-op, so normalized boxes are ignored.
 */
package app.reader.render;

import app.model2.PageTile;
import app.model2.TextRange;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.jpaper.util.PRectangle;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CachedHighlightRects extends HighlightRects {
    public Map<TextRange, Collection<PRectangle>> rectsByHighlight = new HashMap();

    @Override
    public Collection<PRectangle> getRects(Highlight highlight) {
        return (Collection) this.rectsByHighlight.get(new TextRange(highlight.startPosition, highlight.endPosition));
    }

    /**
     * The tile is ignored, so every page gets the same stored collection; an unknown highlight
     * yields null, not an empty list.
     */
    @Override
    public Collection<PRectangle> getRectsForPage(Highlight highlight, PageTile pageTile) {
        return (Collection) this.rectsByHighlight.get(new TextRange(highlight.startPosition, highlight.endPosition));
    }

    @Override
    public void setRects(Highlight highlight, Collection<PRectangle> collection) {
        this.rectsByHighlight.put(new TextRange(highlight.startPosition, highlight.endPosition), collection);
    }
}
