/*
 * Empty listener interface; it declares no methods.
 */
package app.ui.listener;

public interface ViewListener {
}
