/*
 * Generic one-method callback that receives a single value of type T.
 */
package app.sync;

public interface Callback2<T> {
    void handle(T t);
}
