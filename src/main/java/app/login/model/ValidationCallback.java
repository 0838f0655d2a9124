/*
 * Empty interface that declares no methods, so implementers owe nothing.
 */
package app.login.model;

public interface ValidationCallback {
}
