/*
 * Keeps each highlight's shape as normalized boxes, fractions of the page size, keyed by start and
 * end position. On request it turns them into pixel rectangles for a page tile. Boxes arrive one
 * highlight at a time through setQuads or in bulk from a book reader through loadHighlights.
 * Highlights with the same start and end share one entry.
 */
package app.reader.render;

import app.eula.MathUtils;
import app.model2.NormalizedBox;
import app.model2.PageTile;
import app.model2.TextRange;
import app.reader.search.AbstractBookReader;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.jpaper.util.PRectangle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewHighlightRects extends HighlightRects {
    public final PageTile pageView;
    public Map<TextRange, Collection<NormalizedBox>> rectsByHighlight;

    public ViewHighlightRects(PageTile pageTile) {
        this.pageView = pageTile;
        this.rectsByHighlight = new HashMap();
    }

    /**
     * Uses the tile given at construction.
     */
    @Override
    public Collection<PRectangle> getRects(Highlight highlight) {
        return getRectsForPage(highlight, this.pageView);
    }

    @Override
    public Collection<PRectangle> getRectsForPage(Highlight highlight, PageTile pageTile) {
        TextRange textRange = new TextRange(highlight.startPosition, highlight.endPosition);
        Collection<NormalizedBox> values = (Collection) this.rectsByHighlight.get(textRange);
        // An unknown highlight yields an empty list, not null.
        if (values == null) {
            return Collections.emptyList();
        }
        // A null tile falls back to the construction tile.
        if (pageTile == null) {
            pageTile = this.pageView;
        }
        List<PRectangle> rectangles = new ArrayList(values.size());

        // Scale the normalized boxes to the page size and shift them into the tile's coordinates.
        for (NormalizedBox normalizedBox : values) {
            int width = pageTile.pageWidth;
            int height = pageTile.pageHeight;
            int left = (int) (normalizedBox.left * ((float) width));
            int top = (int) (normalizedBox.top * ((float) height));
            int right = (int) (normalizedBox.right * ((float) width));
            int bottom = (int) (normalizedBox.bottom * ((float) height));
            // Casts truncate toward zero. Example: page 1000x2000 with box 0.1, 0.2 to 0.5, 0.25
            // gives x 100, y 400, width 400, height 100. A tile at left 0, top 500 then moves y to
            // -100, so results can lie outside the tile.
            PRectangle rectangle = new PRectangle(left, top, right - left, bottom - top);
            // Boxes that MathUtils.isEmptyRectangle rejects after rounding are dropped.
            if (!MathUtils.isEmptyRectangle(rectangle)) {
                rectangle.x -= pageTile.left;
                rectangle.y -= pageTile.top;
                rectangles.add(rectangle);
            }
        }
        return rectangles;
    }

    @Override
    public void setQuads(Highlight highlightDTO, Collection<NormalizedBox> collection) {
        this.rectsByHighlight.put(new TextRange(highlightDTO.startPosition, highlightDTO.endPosition), collection);
    }

    /**
     * Only annotations reporting isHighlight are cast and stored; an entry for the same range is
     * replaced, and other entries are kept.
     */
    public void loadHighlights(AbstractBookReader abstractBookReader, Collection<Annotation> annotations) {
        for (Annotation annotation : annotations) {
            if (annotation.isHighlight()) {
                Highlight highlight = (Highlight) annotation;
                List<NormalizedBox> segments = abstractBookReader.getHighlightSegments(highlight);
                this.rectsByHighlight.put(new TextRange(highlight.startPosition, highlight.endPosition), segments);
            }
        }
    }
}
