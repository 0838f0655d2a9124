/*
 * Supplies device and install details through SyncApi and keeps one process-wide instance. The
 * constructor fills an AdeIdentifier with the telephony device id, SIM serial, Android id and
 * Wi-Fi MAC, reusing stored values where the code allows. It then hands the identifier to a
 * background KeySuffixSync. getUuid derives a UUID from those values on first call and caches it
 * on the identifier. getDeviceRandomId reads or creates a random id in the listener's database, so
 * setListener must have received a LibraryDataManagerBase first.
 */
package app.library.request;

import app.library.LibraryDataManagerBase;
import tasks.executor.core.pool.background.BackgroundExecutor;
import app.db.cursor.SingleColumnMapper;
import app.db.cursor.SqliteDatabase;
import app.eula.LocalBookManager;
import app.license.LicenseManager;
import app.sync.client.SyncApi;
import org.apache.commons.lang3.StringUtils;
import app.ui.AndroidUtils;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.AdeIdentifier;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.UUID;
import timber.log.Timber;

public class DeviceInfo implements SyncApi {
    /**
     * Assigned at the end of the constructor. Until then getInstance throws, while getOrCreate
     * constructs it on demand.
     */
    public static DeviceInfo instance;
    public final String directory;
    public AdeIdentifier adeIdentifier;
    public BookariApplication application;
    public final String packageName;
    public final String sku;
    /**
     * Besides being the sync listener, it is cast to LibraryDataManagerBase by getDeviceRandomId
     * to reach the database.
     */
    public SyncApi.CloudListener listener;

    public DeviceInfo(BookariApplication application, LicenseManager licenseManager) {
        this.application = application;
        this.packageName = application.getPackageName();
        this.sku = "MNO-ASSIMIL-RU-EN_UK-ANDROID";
        this.directory = "notes-ru-en_UK";
        AdeIdentifier identifier = new AdeIdentifier(application);
        this.adeIdentifier = identifier;
        HashSet<AdeIdentifier.KeySuffix> activeSuffixes = identifier.collectedSuffixes;
        AdeIdentifier.KeySuffix deviceIdSuffix = AdeIdentifier.KeySuffix.TEL_DEVICE_ID;
        String deviceId = identifier.suffixValues.get(deviceIdSuffix);
        // A non-empty stored device id is kept. A null or empty one is replaced by
        // deviceIdProvider's value. The SIM serial below follows the same rule.
        identifier.putKey(deviceIdSuffix, deviceId == null || !StringUtils.isNotEmpty(deviceId) ? identifier.deviceIdProvider.getDeviceId() : deviceId, activeSuffixes);
        AdeIdentifier.KeySuffix simSerialSuffix = AdeIdentifier.KeySuffix.TEL_SIM_SERIAL;
        String simSerial = identifier.suffixValues.get(simSerialSuffix);
        identifier.putKey(simSerialSuffix, simSerial == null || !StringUtils.isNotEmpty(simSerial) ? identifier.deviceIdProvider.getSimSerial() : simSerial, activeSuffixes);
        AdeIdentifier.KeySuffix androidIdSuffix = AdeIdentifier.KeySuffix.ANDROID_ID;
        String macAddress = null;
        String androidId;
        // The Android id is always read fresh. A null reading becomes an empty string, while a
        // failed read is logged and stored as null, so the two outcomes stay distinct.
        try {
            androidId = Settings.Secure.getString(identifier.context.getContentResolver(), "android_id");
            if (androidId == null) {
                androidId = "";
            }
        } catch (Exception e) {
            Timber.e(e);
            androidId = null;
        }
        identifier.putKey(androidIdSuffix, androidId, activeSuffixes);
        AdeIdentifier.KeySuffix wifiSuffix = AdeIdentifier.KeySuffix.WIFI;
        String storedMac = identifier.suffixValues.get(wifiSuffix);
        // A non-empty stored MAC is reused. Otherwise it is read from the Wi-Fi connection info,
        // and it stays null when no WifiManager is returned or the lookup throws.
        if (StringUtils.isNotEmpty(storedMac)) {
            macAddress = storedMac;
        } else {
            Object systemService = identifier.context.getApplicationContext().getSystemService("wifi");
            WifiManager manager = (WifiManager) (!(systemService instanceof WifiManager) ? null : systemService);
            if (manager != null) {
                try {
                    WifiInfo connectionInfo = manager.getConnectionInfo();
                    macAddress = connectionInfo.getMacAddress();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }
        identifier.putKey(wifiSuffix, macAddress, activeSuffixes);
        // KeySuffixSync runs on the default background executor, so the constructor can return
        // before it finishes.
        BackgroundExecutor.DEFAULT.execute(new KeySuffixSync(identifier));
        instance = this;
    }

    /**
     * Unlike getOrCreate, this never constructs and throws IllegalStateException when no instance
     * exists yet.
     */
    public static DeviceInfo getInstance() {
        DeviceInfo instance = DeviceInfo.instance;
        if (instance == null) {
            throw new IllegalStateException();
        }
        return instance;
    }

    public static DeviceInfo getOrCreate(BookariApplication application, LicenseManager licenseManager) {
        if (instance == null) {
            instance = new DeviceInfo(application, licenseManager);
        }
        return instance;
    }

    public String getCpuAbis() {
        // From API 21 the full SUPPORTED_ABIS list is joined with ", ". Older releases give
        // CPU_ABI, plus CPU_ABI2 when it is non-null, for example "armeabi-v7a, armeabi".
        if (AndroidUtils.isSdkAtLeast(21)) {
            return StringUtils.join(Build.SUPPORTED_ABIS, ", ");
        }
        StringBuilder out = new StringBuilder();
        out.append(Build.CPU_ABI);
        String abi2 = Build.CPU_ABI2;
        if (abi2 != null) {
            out.append(", ");
            out.append(abi2);
        }
        return out.toString();
    }

    public String getUuid() {
        AdeIdentifier identifier = this.adeIdentifier;
        // Computed only on the first call and then cached in identifier.uuid. Later changes to the
        // stored values therefore do not change the result.
        if (identifier.uuid == null) {
            // built from the device id, then the telephony device id and SIM serial when they were collected
            long mostSigBits = identifier.getDeviceId().hashCode();
            HashSet<AdeIdentifier.KeySuffix> uuidSuffixes = identifier.availableSuffixes;
            AdeIdentifier.KeySuffix deviceIdSuffix = AdeIdentifier.KeySuffix.TEL_DEVICE_ID;
            String simSerial = "";
            String deviceId;
            // A value counts only if its suffix is in availableSuffixes and has a stored entry. A
            // missing or null entry is treated as an empty string.
            if (uuidSuffixes.contains(deviceIdSuffix) && identifier.suffixValues.containsKey(deviceIdSuffix)) {
                deviceId = identifier.suffixValues.get(deviceIdSuffix);
                if (deviceId == null) {
                    deviceId = "";
                }
            } else {
                deviceId = "";
            }
            long highBits = (long) deviceId.hashCode() << 32;
            AdeIdentifier.KeySuffix simSerialSuffix = AdeIdentifier.KeySuffix.TEL_SIM_SERIAL;
            if (identifier.availableSuffixes.contains(simSerialSuffix) && identifier.suffixValues.containsKey(simSerialSuffix)) {
                String value = identifier.suffixValues.get(simSerialSuffix);
                if (value != null) {
                    simSerial = value;
                }
            }
            // When neither value was collected, both strings are empty and hash to 0, so the
            // UUID's low half is 0.
            long leastSigBits = highBits | simSerial.hashCode();
            identifier.uuid = new UUID(mostSigBits, leastSigBits);
            Timber.d("UUID: " + identifier.uuid, new Object[0]);
        }
        return identifier.uuid.toString();
    }

    public String getFullStoragePath() {
        // Appends the fixed directory name to getAppDirectory's folder.
        return getAppDirectory() + File.separator + this.directory;
    }

    public String getAppDirectory() {
        String path;
        // -1 is PackageManager.PERMISSION_DENIED. The fixed folder sits under the files directory
        // below API 23 or when the permission is not denied. Only a denied permission on API 23 or
        // later moves it under the cache directory.
        if (!AndroidUtils.isSdkAtLeast(23) || this.application.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
            path = new File(this.application.getFilesDir(), "Assimil").getAbsolutePath();
        } else {
            path = new File(this.application.getCacheDir(), "Assimil").getAbsolutePath();
        }
        return path;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSku() {
        return this.sku;
    }

    public String getAdeIdentifier() {
        return this.adeIdentifier.getDeviceId();
    }

    public void setListener(SyncApi.CloudListener listener) {
        this.listener = listener;
    }

    /**
     * The listener must be a LibraryDataManagerBase, or the cast fails.
     */
    public long getDeviceRandomId() {
        LibraryDataManagerBase controller = (LibraryDataManagerBase) this.listener;
        Object[] args = {"DEVICE_UUID"};
        SqliteDatabase database = (SqliteDatabase) controller.database;
        Long value;
        synchronized (database) {
            // ?1 binds args[0], the DEVICE_UUID name. The lookup runs while holding the database
            // object's lock, and a missing row is treated as 0.
            value = database.queryObject("SELECT value FROM device_metadata WHERE name = ?1", new SingleColumnMapper<>(Long.class), args);
            Long defaultValue = 0L;
            if (value == null) {
                value = defaultValue;
            }
        }
        // no stored id yet: generate one and keep it
        if (value == 0L) {
            // A newly drawn SecureRandom long is inserted, so later calls read it back instead of
            // drawing again.
            value = new SecureRandom().nextLong();
            String sql = "INSERT INTO device_metadata VALUES ('DEVICE_UUID', " + value + ")";
            ((SqliteDatabase) controller.database).update("device_metadata", sql, new Object[0]);
        }
        return value;
    }

    public String getArch() {
        // Returns the JVM's os.arch property. DiagnosticInfoBuilder uses it both as the hardware
        // suffix and as the processor field.
        return System.getProperty("os.arch");
    }

    public String getInstallDirectory() {
        // Parent directory of LocalBookManager's localBookFile.
        return LocalBookManager.getInstance().localBookFile.getParent();
    }
}
