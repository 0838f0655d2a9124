/*
 * Stores a rectangle as fractions of a page's width and height.
 */
package app.model2;

import com.hw.jpaper.util.PRectangle;

public class NormalizedBox {
    public float bottom;
    public float left;
    public float right;
    public float top;

    /**
     * Divides x bounds by the width and y bounds by the height; e.g. x 50 on width 200 gives left
     * 0.25. A zero width or height gives infinite or NaN values.
     */
    public void normalize(int width, int height, PRectangle bounds) {
        this.left = bounds.x / ((float) width);
        this.top = bounds.y / ((float) height);
        this.right = bounds.getRight() / ((float) width);
        this.bottom = bounds.getBottom() / ((float) height);
    }

    public String toString() {
        return new StringBuilder("NormalizedBox[").append(this.left).append(", ").append(this.top).append(" to ").append(this.right).append(", ").append(this.bottom).append("]").toString();
    }
}
