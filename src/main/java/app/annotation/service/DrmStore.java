/*
 * Marker interface with no members, implemented by DrmBlacklistStore.
 */
package app.annotation.service;

public interface DrmStore {

}
