/*
 * Reads the SIM serial and device identifier from the telephony service once, at construction, and
 * the getters return those cached strings. Any exception during a read is logged and gives an
 * empty string.
 */
package app.device.ids

import android.annotation.SuppressLint
import android.telephony.TelephonyManager
import logging.core.AppLogger

@SuppressLint("MissingPermission", "HardwareIds")
class DeviceIds(telephonyManager: TelephonyManager) : DeviceIdSource() {
    /**
     * A null result from the telephony manager becomes "" through orEmpty, so a null value and a
     * failed read both leave "".
     */
    private val simSerial: String = readOrEmpty { telephonyManager.simSerialNumber.orEmpty() }
    private val deviceId: String  = readOrEmpty { telephonyManager.deviceId.orEmpty() }

    override fun getSimSerial(): String {
        return simSerial
    }

    override fun getDeviceId(): String {
        return deviceId
    }

    /**
     * Called from the property initializers above, so it must not read this object's own fields.
     * The "" it starts with is what is returned when reader throws.
     */
    fun readOrEmpty(reader: () -> String): String {
        var result = ""
        try {
            result = reader()
        } catch (e: Exception) {
            AppLogger.Log2.d(e)
        }
        return result
    }
}
