package app.linecache;

import android.graphics.Point;
import android.util.SparseArray;

/**
 * Store points and keeps information about linebreaks.
 * Setting or removing points re-computes the lines.
 */
public class LineCache {

    public SparseArray<Point> points; // all points
    public SparseArray<Line> lines; // line pieces at specific positions!
    public int maxWidth; // 0 or less disables the layout
    public final int maxItemsPerLine; // 0 equals no limit per line
    public boolean locked = false;

    /**
     * Creates a new line cache.
     * 
     * @param maxItemsPerLine
     *            do not use more items per line. 0, if no limit.
     * @param maxWidth
     *            do not use more width per line. 0 disables the cache.
     * 
     */
    public LineCache(int maxItemsPerLine, int maxWidth) {
        this.maxItemsPerLine = maxItemsPerLine;
        this.maxWidth = maxWidth;
        this.points = new SparseArray<Point>();
        this.lines = new SparseArray<Line>();
    }

    public boolean hasMaxWidth() {
        return maxWidth > 0;
    }


    public final void removeLinesFrom(int point) {
        if (locked) {
            return;
        }
        int key = lineIndexOf(point);

        // get line point is in.
        Line line = lines.get(key, null);
        if (line == null) {
            // we are past the end and no line starts here.
            // remove line that does not contain any items.
            if (lines.size() > 0) {
                lines.remove(lines.size() - 1);
            }
        }
        while (line != null) {
            // was first line that should be removed.
            // line was not in edited area, thus we remove it
            lines.remove(key);

            key++;
            line = lines.get(key, null);
        }
    }


    /**
     * Returns the line index for a point.
     * 
     * @param point
     *            a point that should be in the cache
     * @return The line index that contains that point or -1, if point could not be found.
     */
    public int lineIndexOf(int point) {
        if (!hasMaxWidth()) {
            return -1;
        }
        int itemIndex = 0;
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            itemIndex += line.itemCount;
            if (itemIndex >= point + 1) {
                return i;
            }
        }
        return -1;
    }


    public final void relayout() {
        if (!hasMaxWidth() || locked) {
            // no layout possible
            return;
        }

        // find the index of the first point that is not in a line yet
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            index += lines.get(i).itemCount;
        }
        if (index >= points.size()) {
            index = -1;
        }

        Point p = points.get(index, null); // the point that will be added to
                                           // the lines.
        int nextLineWidth = 0; // the width of the next line which will be
                               // filled.
        int nextItemCount = 0; // the number of items that will be in the
                               // next line.

        int key = lines.size(); // the key of the next line.
        // get the start line for new layouts: the line that contains the
        // point at index, if any.
        Line currentLine = hasMaxWidth() ? lines.get(lineIndexOf(index), null) : null;

        if (currentLine == null) {
            currentLine = new Line();
        } else {
            // update key to match the new line (currentLine should not be
            // put into the lines again).
            key = lineIndexOf(index);
        }
        nextLineWidth = currentLine.totalWidth;

        while (p != null) {
            nextLineWidth += p.x;
            nextItemCount++;
            if (nextLineWidth > maxWidth) {
                // there is someting that we hit, so put this one into the
                // next line.

                lines.put(key, currentLine);
                currentLine = new Line();
                addToLine(currentLine, p, index);

                // prepare next call
                key++;
                nextLineWidth = p.x;
                nextItemCount = 1;

            } else if (maxItemsPerLine <= 0 || nextItemCount <= maxItemsPerLine) {
                // we do not hit some limit, so put this point into the
                // current line.
                addToLine(currentLine, p, index);
            } else {

                // max items per line reached.
                lines.put(key, currentLine);
                currentLine = new Line();
                addToLine(currentLine, p, index);

                // prepare next call
                key++;
                nextLineWidth = p.x;
                nextItemCount = 1;

            }

            index++;
            p = points.get(index, null);
        }
        if (currentLine.itemCount > 0) {
            lines.append(key, currentLine);
        }
    }


    public final void addToLine(Line line, Point p, int indexInPoints) {
        line.itemCount++;
        line.totalWidth += p.x;
        if (p.y > line.maxHeight) {
            line.maxHeight = p.y;
        }
        if (p.y == line.maxHeight) {
            // if this point was the new max point, or is equal to it: add it,
            // overwrite existing.
            line.maxHeightIndex = indexInPoints;
        }

    }


    /**
     * Set a point in the cache.
     * 
     * @param index
     *            the index of the point in the cache.
     * @param p
     *            the point.
     */
    public void setPoint(int index, Point p) {
        if (!hasMaxWidth()) {
            return;
        }

        if (points.get(index, null) == null) {
            // new point added:
            removeLinesFrom(index);
            points.put(index, p);
            relayout();

        } else {
            // modified point:
            if (!points.get(index).equals(p)) {
                removeLinesFrom(index);
                points.put(index, p);
                relayout();

            }
        }

    }

    /**
     * Removes all points between {@code startPoint} and {@code startPoint + length} and update the cache accordingly.
     * 
     * @param startPoint
     *            the first point
     * @param length
     *            the number of points to remove
     */
    public void removeRange(int startPoint, int length) {
        if (!hasMaxWidth()) {
            return;
        }
        removeLinesFrom(startPoint); // keep order of calls!

        if (startPoint + length > points.size()) {
            length = points.size() - startPoint;
        }
        int total = points.size();
        for (int i = 0; i < length; i++) {
            points.remove(startPoint + i);
        }
        for (int i = startPoint + length; i < total; i++) {
            points.put(i - length, points.get(i));
            points.remove(i);
        }
        relayout();
    }


}
