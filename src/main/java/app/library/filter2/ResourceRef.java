/*
 * Contract for objects that expose an integer id and an integer resource key.
 */
package app.library.filter2;

public interface ResourceRef {
    int getId();

    int getResourceKey();
}
