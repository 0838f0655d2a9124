/*
 * Stands in for androidx.percentlayout:percentlayout 1.0.0 (PercentLayoutHelper), which the registry here does not
 * serve: the percent sizes of a child of a PercentFrameLayout, as far as the reader's side panel uses them.
 */
package androidx.percentlayout.widget;

public class PercentLayoutHelper {

    /** A child's share of its parent's size (a fraction, or -1 when unset). */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
    }

    /** Layout params that carry a PercentLayoutInfo. */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }
}
