/*
 * Yields a value of type T when asked.
 */
package app.model;

public interface ValueSupplier<T> {

    T get();
}
