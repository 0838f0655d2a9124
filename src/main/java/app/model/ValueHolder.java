/*
 * A value supplier that keeps its value in a public field, leaving get to subclasses.
 */
package app.model;

public abstract class ValueHolder<T> implements ValueSupplier<T> {

    public T value;
}
