/*
 * A single-method contract for objects that can release what they hold.
 */
package app.ui;

public interface Releasable {
   void release();
}
