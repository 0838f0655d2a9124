/*
 * Final step of a per-system config fetch: stores the fetched configs in the manager's cache under
 * the state's system, then counts down the shared pending counter and runs onComplete when it
 * reaches zero.
 */
package app.drm.activation;

import app.files.AppConfig;

import com.hw.cookie.drm.DrmVendorConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import io.reactivex.rxjava3.functions.Consumer;

public final class StoreConfigsConsumer implements Consumer {

    public final ActivationState state;

    public StoreConfigsConsumer(ActivationState activationState) {
        this.state = activationState;
    }

    @Override
    public final void accept(Object obj) {
        ActivationState activationState = this.state;
        List list = (List) obj;
        DrmManager drmManager = activationState.manager;
        DrmSystem drmSystem = activationState.system;
        Objects.requireNonNull(drmManager);
        // A null list caches nothing but still counts down, so completion is not held up.
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                drmManager.vendorConfigCache.put(drmSystem, (DrmVendorConfig) it.next());
            }
        }
        // With three systems sharing a counter of 3, only the third accept call runs onComplete,
        // whatever the order.
        if (activationState.pendingCount.decrementAndGet() == 0) {
            Runnable runnable = activationState.onComplete;
            int flags = AppConfig.mode;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
