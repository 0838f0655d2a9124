/*
 * Declares no members, so implementing it only adds the type.
 */
package app.library.request;

public interface EmptyMarker {
}
