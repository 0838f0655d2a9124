/*
 * Empty marker interface that CoverStore implements; it declares no methods.
 */
package app.cover;

public interface CoverCache {
}
