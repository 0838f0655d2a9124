/*
 * Describes a region of a page in page pixels together with the page size. The main constructor
 * widens the region so its width is a multiple of 8, and when the region spans the full page
 * width, the page width is widened to match. Equality and hashing cover all six fields, and
 * isCropped compares the region with the page.
 */
package app.model2;

import app.util.StringBuilders;

import com.hw.jpaper.util.PRectangle;

public class PageTile {
    public final int bottom;
    public final int left;
    public final int pageHeight;
    public final int pageWidth;
    public final int right;
    public final int top;

    public PageTile(int pageWidth, int pageHeight) {
        this(pageWidth, pageHeight, 0, 0, pageWidth, pageHeight);
    }

    public PageTile(int pageWidth, int pageHeight, PRectangle bounds) {
        this(pageWidth, pageHeight, bounds.x, bounds.y, bounds.getRight(), bounds.getBottom());
    }

    public PageTile(int pageWidth, int pageHeight, int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        // width rounded up to a multiple of 8
        this.right = ((((right - left) - 1) / 8) + 1) * 8 + left;
        this.bottom = bottom;
        // A full-width tile takes the rounded width as its page width, so its width still equals
        // pageWidth and it is not reported as cropped; e.g. width 601 becomes 608 for both.
        this.pageWidth = (left == 0 && right == pageWidth) ? this.right : pageWidth;
        this.pageHeight = pageHeight;
    }

    public int getThumbnailSize() {
        // Integer arithmetic for about 8.33% of the page width: width 1200 gives 999600 / 10000 =
        // 99.
        return (this.pageWidth * 833) / 10000;
    }

    /** The distance (page pixels) under which two text boxes of the page count as near: 1% of the page width. */
    public int proximityThreshold() {
        return Math.max(1, this.pageWidth / 100);
    }

    public boolean isCropped() {
        // Cropped when the tile does not start at the origin or its size differs from the page
        // size. A tile from the two-argument constructor is never cropped, because its width and
        // page width are rounded together.
        return (this.left == 0 && this.top == 0 && getWidth() == this.pageWidth && getHeight() == this.pageHeight) ? false : true;
    }

    public int getHeight() {
        return this.bottom - this.top;
    }

    public int getWidth() {
        return this.right - this.left;
    }

    public PRectangle toRectangle() {
        return new PRectangle(this.left, this.top, getWidth(), getHeight());
    }

    public boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PageTile other = (PageTile) obj;
        if (this.bottom != other.bottom) {
            return false;
        }
        if (this.left != other.left) {
            return false;
        }
        if (this.pageHeight != other.pageHeight) {
            return false;
        }
        if (this.pageWidth != other.pageWidth) {
            return false;
        }
        if (this.right != other.right) {
            return false;
        }
        if (this.top == other.top) {
            z = true;
        }
        return z;
    }

    public int hashCode() {
        // A 31-multiplier hash over the same six fields that equals compares, so equal tiles get
        // equal hashes.
        return (((((((((this.bottom + 31) * 31) + this.left) * 31) + this.pageHeight) * 31) + this.pageWidth) * 31) + this.right) * 31 + this.top;
    }

    public String toString() {
        return StringBuilders.appendInt(new StringBuilder("PageTile[").append(this.pageWidth).append("x").append(this.pageHeight).append(" (").append(this.left).append(", ").append(this.top).append(" to ").append(this.right).append(", "), this.bottom, ")]");
    }
}
