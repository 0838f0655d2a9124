/*
 * Callback that receives a list's new first visible position.
 */
package app.library.adapters;

public interface PositionListener {
    void onPositionChanged(int firstVisiblePosition);
}
