/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package app.drm.util;

public interface DrmMarker {
}
