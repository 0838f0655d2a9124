/*
 * Immutable pair of an int width and a long duration.
 */
package app.reader.zoom;

public class DelayedValue {
   public final int width;
   public final long duration;

   public DelayedValue(int width, long duration) {
      this.width = width;
      this.duration = duration;
   }
}
