/*
 * A test taking two arguments of possibly different types.
 */
package app.model;

public interface PairPredicate<T, U> {

    boolean apply(T t, U u);
}
