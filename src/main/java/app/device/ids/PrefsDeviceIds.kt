/*
 * Supplies device and SIM identifiers from shared preferences. The first time a key is missing, it
 * generates a random string and saves it under that key, so later instances read back the same
 * values.
 */
package app.device.ids

import android.content.SharedPreferences
import app.bookinfos.util.BookInfosUtil
import app.files.RandomStringGenerator

class PrefsDeviceIds(preferences: SharedPreferences) : DeviceIdSource() {

    /**
     * Must stay above the two fields below. Kotlin runs property initializers in declaration
     * order, and loadOrCreate uses this generator.
     */
    val generator = RandomStringGenerator()

    private val deviceId = loadOrCreate(preferences, "TEL_DEVICE_ID_PREF")
    private val simSerial = loadOrCreate(preferences, "TEL_SIM_SERIAL_NUMBER_PREF")

    override fun getSimSerial(): String {
        return simSerial
    }

    override fun getDeviceId(): String {
        return deviceId
    }

    // Generates and stores a new random value when none is saved under the key
    fun loadOrCreate(preferences: SharedPreferences, key: String): String =
            preferences.getString(key, null)
                    ?: generator.generate().also { BookInfosUtil.runBlocking { preferences.edit().putString(key, it).apply() } }

}
