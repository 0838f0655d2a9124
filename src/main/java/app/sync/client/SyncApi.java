package app.sync.client;

/**
 * The device and installation facts that the cloud URLs are built from (implemented by DeviceInfo).
 */
public interface SyncApi {

    /**
     * Told by the device info about cloud state; keeps the device metadata (LibraryDataManagerBase).
     */
    interface CloudListener {
    }
}
