/*
 * Maps a market product id to an InAppProduct, then records or removes that product in the inapp
 * table according to the reported purchase state. run fetches the session from the application
 * delegate, resolves the product, and on PURCHASED inserts the product key, purchase date and an
 * MD5 checksum bound to the device random id. On CANCELED or REFUNDED it deletes the rows for that
 * key, and any other state changes no row. The four public fields are set once at construction, so
 * one instance describes one state change.
 */
package app.billing.purchase;

import app.billing.PurchaseDatabase;
import app.billing.PurchaseSession;
import app.db.GeneratedKeyHolder;
import app.db.cursor.SqliteDatabase;
import app.library.request.DeviceInfo;

import android.util.Log;

import com.ixrovel.android.billing.InAppProduct;
import com.ixrovel.android.billing.market.Consts;
import com.ixrovel.android.library.BookariApplication;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import app.util.StringBuilders;

/**
 * Stores or removes an in-app purchase after a market purchase state change.
 */
public final class PurchaseResponseHandler implements Runnable {
    public final String productId;
    public final Consts.PurchaseState state;
    public final long time;
    public final String payload;

    public PurchaseResponseHandler(String productId, Consts.PurchaseState state, long time, String payload) {
        this.productId = productId;
        this.state = state;
        this.time = time;
        this.payload = payload;
    }

    @Override
    public final void run() {
        String productId2 = this.productId;
        Consts.PurchaseState purchaseState = this.state;
        long purchaseTime = this.time;
        // The session is looked up when run executes, not captured by the constructor.
        PurchaseSession purchaseSession = BookariApplication.instance.delegate.getDataMigrator();
        Log.i("ResponseHandler", "purchaseResponse: " + productId2 + " => " + purchaseState + " at " + purchaseTime);
        // An unrecognised id keeps UNKNOWN, so a PURCHASED event for it still inserts a row under
        // UNKNOWN's key.
        InAppProduct inAppProduct = InAppProduct.UNKNOWN;
        if ("com.ixrovel.reader.inapp.gestures".equals(productId2)) {
            inAppProduct = InAppProduct.EDIT_GESTURES;
        } else if ("com.ixrovel.reader.inapp.note_tab".equals(productId2)) {
            inAppProduct = InAppProduct.NOTE_TAB;
        } else if ("com.ixrovel.reader.inapp.remove_ads".equals(productId2)) {
            inAppProduct = InAppProduct.REMOVE_ADS;
        } else if ("com.ixrovel.reader.inapp.premium".equals(productId2)) {
            inAppProduct = InAppProduct.GO_PREMIUM;
        } else {
            StringBuilders.logMessage("Unknown inapp market key ", productId2, "ResponseHandler");
        }
        if (purchaseState == Consts.PurchaseState.PURCHASED) {
            PurchaseDatabase purchaseDatabase = purchaseSession.store;
            String productKey = inAppProduct.key;
            Date date = new Date(purchaseTime);
            long deviceRandomId = DeviceInfo.getInstance().getDeviceRandomId();
            // The checksum input appends, after the product key, the epoch milliseconds from
            // date.getTime(), the literal mno and the device random id, in that order.
            String checksumSource = StringBuilders.startBuilder(productKey).append(date.getTime()).append("mno").append(deviceRandomId).toString();
            String checksum;
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(checksumSource.getBytes());
                // Signum 1 reads the digest as an unsigned number; toString(16) drops leading
                // zeros, so a digest starting with byte 0x0a gives hex starting with a, and the
                // string can be shorter than 32 characters.
                checksum = new BigInteger(1, instance.digest()).toString(16);
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform must provide MD5, so this wraps a checked exception the call
                // declares.
                throw new RuntimeException("NoSuchAlgorithmException: MD5", e);
            }
            // Values bind to ?1, ?2 and ?3 in array order: key, purchase Date, checksum.
            Object[] args = {productKey, date, checksum};
            ((SqliteDatabase) purchaseDatabase.db).insert("inapp", "INSERT INTO inapp (product_id, purchase_time, checksum) VALUES (?1, ?2, ?3)", new GeneratedKeyHolder(), args);
        } else if (purchaseState == Consts.PurchaseState.CANCELED || purchaseState == Consts.PurchaseState.REFUNDED) {
            // The DELETE matches every row with this key, so repeated inserts for one product are
            // all removed together.
            PurchaseDatabase purchaseDatabase2 = purchaseSession.store;
            String productKey = inAppProduct.key;
            Object[] args = {productKey};
            ((SqliteDatabase) purchaseDatabase2.db).delete("inapp", "DELETE FROM inapp WHERE product_id = ?1", args);
        }
        synchronized (PurchaseLock.class) {
        }
    }
}
