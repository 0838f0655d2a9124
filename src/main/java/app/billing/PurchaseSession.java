/*
 * Holds the purchase database that purchase handlers reach through the store field.
 */
package app.billing;

public class PurchaseSession {
    public final PurchaseDatabase store;
    public PurchaseSession(PurchaseDatabase purchaseDatabase) {
        store = purchaseDatabase;
    }
}
