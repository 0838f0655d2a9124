/*
 * Declares a closed family of sources that each supply a SIM-serial string and a device-identifier
 * string.
 */
package app.device.ids

sealed class DeviceIdSource {
    abstract fun getSimSerial(): String
    abstract fun getDeviceId(): String
}
