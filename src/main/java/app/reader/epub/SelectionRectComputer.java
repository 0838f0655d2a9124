/*
 * Converts selection boxes that the page reports in CSS pixels into screen rectangles for
 * highlights. The constructor parses the JSON once. computeSelectionRects then scales each box by
 * the view density, offsets it by the top padding and by the width of the pages before the current
 * one, drops tiny boxes, sorts the rest, removes near-duplicates and runs the list through
 * MathUtils.filterRects. The getters read "startCfi", "endCfi" and "id" from the same parsed
 * object.
 */
package app.reader.epub;

import app.eula.MathUtils;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.ThemePresenter;
import app.reader.epub3.abr.AbrHighlightPresenter;
import app.reader.pagination.ReadiumReaderPresenter;

import com.hw.jpaper.util.PRectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectionRectComputer {
    public final ThemePresenter pageLayout;
    public final JSONObject json;
    public final ReadiumReaderPresenter readerModel;
    public final ReadiumReaderView webPage;

    public SelectionRectComputer(ThemePresenter themePresenter, ReadiumReaderPresenter readerPresenter, ReadiumReaderView readiumReaderView, String str) throws JSONException {
        this.pageLayout = themePresenter;
        this.readerModel = readerPresenter;
        this.webPage = readiumReaderView;
        this.json = new JSONObject(str);
    }

    /**
     * Throws JSONException if "boxes" is missing or if any box lacks one of its four integer
     * edges.
     */
    public List<PRectangle> computeSelectionRects() throws JSONException {
        List<PRectangle> rects = new ArrayList<>();
        JSONArray boxes = this.json.getJSONArray("boxes");
        int padding = this.pageLayout.getPadding().top;
        AbstractBookPresenter presenter = this.readerModel;
        boolean dualPage = ((AbrHighlightPresenter) presenter.highlightPresenter).reader.dualPageEnabled;
        int index = 0;
        // In dual-page mode the offset starts one page earlier: currentPage 4 gives index 3 with
        // dual pages on, and 4 with them off.
        int pageShift = dualPage ? -1 : 0;
        int currentIndex = presenter.pageController.currentPage + pageShift;
        float density = this.webPage.getDensity();
        for (int boxIndex = 0; boxIndex < boxes.length(); boxIndex++) {
            PRectangle pRectangle = null;
            JSONObject box = boxes.getJSONObject(boxIndex);
            int left = box.getInt("left");
            int top = box.getInt("top");
            int right = box.getInt("right");
            int bottom = box.getInt("bottom");
            // Boxes under 3 CSS pixels in width or height are dropped before any scaling.
            if (Math.abs(right - left) >= 3 && Math.abs(top - bottom) >= 3) {
                int pageWidth = this.webPage.getPageWidth() * currentIndex;
                // Padding is added before scaling and the page offset after it. With density 2,
                // page width 1080, index 3 and padding 20, the box left 10, top 5, right 60,
                // bottom 25 gives x 3260, y 50, width 100 and height 40.
                int x = (int) (((float) left) * density) + pageWidth;
                int y = (int) (((float) (top + padding)) * density);
                pRectangle = new PRectangle(x, y, (int) ((((float) right) * density) + ((float) pageWidth) - ((float) x)), (int) ((((float) (bottom + padding)) * density) - ((float) y)), this.readerModel.bookInfos.isRightToLeft());
            }
            if (pRectangle != null) {
                rects.add(pRectangle);
            }
        }
        // Sorting uses PRectangle's own ordering. The pass below then compares each box with every
        // later box in that order.
        Collections.sort(rects);
        // At density 2 the tolerance is 4 px, so boxes whose origins are under 4 px apart are
        // treated as the same spot.
        int tolerance = (int) (2.0f * density);
        if (rects.size() >= 2) {
            // Marks one box of each pair lying at almost the same position for removal
            List<PRectangle> duplicates = new ArrayList<>();
            while (index < rects.size() - 1) {
                PRectangle current = rects.get(index);
                index++;
                for (int otherIndex = index; otherIndex < rects.size(); otherIndex++) {
                    PRectangle other = rects.get(otherIndex);
                    // Of each such pair, the larger box is marked. With widths within tolerance,
                    // the box of greater or equal height is marked, and the earlier one on a tie.
                    // With heights within tolerance, the wider box is marked. Otherwise the box at
                    // least as large in both sizes is marked, and boxes larger in different sizes
                    // are both kept. Example: 100x40 against 102x30 marks the 100x40.
                    if (MathUtils.distance(current.x - other.x, current.y - other.y) < tolerance) {
                        if (Math.abs(current.width - other.width) <= tolerance) {
                            if (current.height >= other.height) {
                                other = current;
                            }
                        } else if (Math.abs(current.height - other.height) <= tolerance) {
                            if (current.width >= other.width) {
                                other = current;
                            }
                        } else if (current.width < other.width || current.height < other.height) {
                            if (other.width < current.width || other.height < current.height) {
                                other = null;
                            }
                        } else {
                            other = current;
                        }
                        if (other != null) {
                            duplicates.add(other);
                        }
                    }
                }
            }
            // removeAll drops every entry equal by equals to a marked box, including a box marked
            // through several pairs.
            rects.removeAll(duplicates);
        }
        // The last filter's threshold is 5 CSS pixels scaled by density, for example 10 px at
        // density 2.
        return MathUtils.filterRects(rects, (int) (density * 5.0f));
    }

    public String getStartCfi() throws JSONException {
        return this.json.getString("startCfi");
    }

    public String getEndCfi() throws JSONException {
        return this.json.getString("endCfi");
    }

    /**
     * Returns null when "id" is absent instead of throwing.
     */
    public Integer getId() throws JSONException {
        return this.json.has("id") ? Integer.valueOf(this.json.getInt("id")) : null;
    }
}
