/*
 * Holds the state for fetching one DRM system's vendor configs: the manager whose cache is filled
 * and a counter that StoreConfigsConsumer decrements, running onComplete when it reaches zero.
 */
package app.drm.activation;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivationState {

    public final Runnable onComplete;
    public final DrmManager manager;
    public final AtomicInteger pendingCount;
    public final DrmSystem system;

    public ActivationState(DrmManager drmManager, AtomicInteger atomicInteger, DrmSystem drmSystem, Runnable onComplete) {
        this.manager = drmManager;
        this.pendingCount = atomicInteger;
        this.system = drmSystem;
        this.onComplete = onComplete;
    }
}
