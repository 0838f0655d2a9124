package app.linecache;

/**
 * The data object for lines.
 */
public class Line {
    public int itemCount = 0;
    public int totalWidth = 0;
    public int maxHeight = 0;
    public int maxHeightIndex = -1; // by default, no max height index
    // exists.

    @Override
    public Object clone() throws CloneNotSupportedException {
        Line clone = new Line();
        clone.itemCount = this.itemCount;
        clone.totalWidth = this.totalWidth;
        clone.maxHeight = this.maxHeight;
        clone.maxHeightIndex = this.maxHeightIndex;
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (obj.getClass() != Line.class))
            return false;
        final Line aLine = (Line)obj;
        return (itemCount == aLine.itemCount) && (totalWidth == aLine.totalWidth)
                && (this.maxHeight == aLine.maxHeight) && (maxHeightIndex == aLine.maxHeightIndex);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash = 31 * hash + itemCount; // 31 = prime no.
        hash = 31 * hash + totalWidth;
        hash = 31 * hash + maxHeight;
        hash = 31 * hash + maxHeightIndex;
        return hash;
    }

    @Override
    public String toString() {
        return "Line{" + "itemCount=" + itemCount + ", totalWidth="
                + totalWidth + ", maxHeight=" + maxHeight + ", maxHeightIndex="
                + maxHeightIndex + '}';
    }
}
