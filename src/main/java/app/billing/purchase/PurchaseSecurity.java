/*
 * Holds purchase-verification state shared through static fields, a SecureRandom and a set of
 * nonces, together with PurchaseData, a plain record of one purchase's state, order id, product
 * id, token, time and signature.
 */
package app.billing.purchase;

import com.ixrovel.android.billing.market.Consts;

import java.security.SecureRandom;
import java.util.HashSet;

public class PurchaseSecurity {
    public static final SecureRandom RANDOM = new SecureRandom();
    public static HashSet<Long> usedNonces = new HashSet<>();

    public static class PurchaseData {
        public long time;
        public Consts.PurchaseState state;
        public String token;
        public String productId;
        public String signature;
        public String orderId;

        /**
         * Arguments arrive in a different order from the field declarations; purchaseTime is
         * stored in time.
         */
        public PurchaseData(Consts.PurchaseState purchaseState, String orderId, String productId, String token, long purchaseTime, String signature) {
            this.state = purchaseState;
            this.orderId = orderId;
            this.productId = productId;
            this.token = token;
            this.time = purchaseTime;
            this.signature = signature;
        }
    }
}
