/*
 * Marker interface with no methods; LoginFormWatcher casts its instance to
 * CloudLoginManager.FormCallback.
 */
package app.dialogs2;

public interface FormValidationListener {

}
