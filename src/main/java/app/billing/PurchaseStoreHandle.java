/*
 * Empty billing class with only a no-argument constructor and no state.
 */
package app.billing;

public class PurchaseStoreHandle {
    public PurchaseStoreHandle() {
    }
}
