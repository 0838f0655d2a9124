/*
 * Single-method callback that receives one result of type T.
 */
package app.drm.activation;

public interface BookCallback<T> {
    void onResult(T t);
}
