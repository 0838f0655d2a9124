package app.drm.adobe;

import com.hw.cookie.ebookreader.engine.adobe.AdobeDRM;

public final class AdeptActivationSupplier implements f.b.a.d.g_2 {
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
        return f.b.a.b.e_2.c(AdobeDRM.authorize(this.userId, this.password, this.vendorId));
    }
}
