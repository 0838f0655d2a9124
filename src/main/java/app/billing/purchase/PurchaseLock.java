/*
 * Empty class whose Class object serves as a monitor for purchase handling.
 */
package app.billing.purchase;

public class PurchaseLock {
}
