/*
 * Interface with no members, implemented by StoreManager.
 */
package app.annotation.service;

public interface StoreSource {
}
