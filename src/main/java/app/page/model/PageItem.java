/*
 * Declares an empty interface that types can implement as a marker.
 */
package app.page.model;

public interface PageItem {
}
