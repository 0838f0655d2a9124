/*
 * Declares an empty interface that has no methods or constants.
 */
package app.license;

public interface LicenseStorage {
}
