/*
 * Supplies the deferred source for Adobe account authorization. Each subscription calls
 * AdobeDRM.authorize with the stored user, password and vendor id and emits that single result, so
 * the blocking call runs on whatever scheduler subscribes.
 */
package app.drm.adobe;

import com.hw.cookie.ebookreader.engine.adobe.AdobeDRM;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class AdeptActivationSupplier implements Supplier {
    public final String password;
    public final String userId;
    public final String vendorId;

    public AdeptActivationSupplier(String user, String userPassword, String vendor) {
        this.userId = user;
        this.password = userPassword;
        this.vendorId = vendor;
    }

    @Override
    public final Object get() {
        return Observable.just(AdobeDRM.authorize(this.userId, this.password, this.vendorId));
    }
}
