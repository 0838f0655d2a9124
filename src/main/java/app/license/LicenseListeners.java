/*
 * Interface with no methods; EMPTY supplies a shared anonymous instance.
 */
package app.license;

public interface LicenseListeners {
    public static final LicenseListeners EMPTY = new LicenseListeners() {
    };
}
