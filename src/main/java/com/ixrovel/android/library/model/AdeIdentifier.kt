/*
 * Collects device identifier values keyed by KeySuffix, chooses a device id from them and saves
 * them to the application's shared preferences. The constructor picks a DeviceIdSource that uses
 * the TelephonyManager on Android 9 and below when READ_PHONE_STATE is granted, and otherwise one
 * backed by preferences. putKey fills suffixValues and can mark keys as available. deviceId reads
 * both, and savePreferences writes the values under each key's prefixed name.
 */
package com.ixrovel.android.library.model

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.telephony.TelephonyManager
import app.device.ids.DeviceIdSource
import app.device.ids.DeviceIds
import app.device.ids.PrefsDeviceIds
import app.ui.PermissionChecks
import app.util.StringBuilders
import org.apache.commons.lang3.StringUtils
import com.ixrovel.android.library.BookariApplication
import java.util.EnumMap
import java.util.UUID

class AdeIdentifier(@JvmField val context: BookariApplication) {
    @JvmField var uuid: UUID? = null
    @JvmField val collectedSuffixes = hashSetOf<KeySuffix>()
    @JvmField val availableSuffixes = hashSetOf<KeySuffix>()
    @JvmField val suffixValues = EnumMap<KeySuffix, String?>(KeySuffix::class.java)
    @JvmField val preferences: SharedPreferences = context.preferences
    @JvmField var deviceIdProvider : DeviceIdSource

    val deviceId: String
        get() {
            val androidId = suffixValues[KeySuffix.ANDROID_ID]
            val wifiMacAddress = suffixValues[KeySuffix.WIFI]
            // The Android ID takes priority over WiFi. A key counts only if it is marked available
            // and has a value; otherwise the fixed fallback string is returned.
            if (availableSuffixes.contains(KeySuffix.ANDROID_ID) && androidId != null)
                return androidId
            if (availableSuffixes.contains(KeySuffix.WIFI) && wifiMacAddress != null)
                return wifiMacAddress
            return "emulator"
        }

    enum class KeySuffix  {
        WIFI,
        TEL_DEVICE_ID,
        TEL_SIM_SERIAL,
        ANDROID_ID;

        override fun toString(): String {
            // The preference key is the name with the AD- prefix, so WIFI becomes AD-WIFI.
            return StringBuilders.withPrefix("AD-").append(name).toString()
        }
    }

    init {
        // The telephony service is used only on API 28 and below, and only when READ_PHONE_STATE
        // is granted.
        val telephonyManager = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (PermissionChecks.hasPermission(context, Manifest.permission.READ_PHONE_STATE))
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            else null
        } else null
        deviceIdProvider = when {
            telephonyManager != null -> DeviceIds(telephonyManager) as DeviceIdSource
            else -> PrefsDeviceIds(preferences)
        }
    }

    fun putKey(key: KeySuffix, value: String?, availableSet: MutableSet<KeySuffix>?) {
        // Null or empty values are dropped, which leaves any earlier value and its availability
        // unchanged. A null availableSet stores the value without marking it available.
        if (StringUtils.isNotEmpty(value)) {
            suffixValues[key] = value
            availableSet?.add(key)
        }
    }

    fun savePreferences() {
        val edit = preferences.edit()
        suffixValues.keys.forEach { key ->
            val value = suffixValues[key]
            if (StringUtils.isNotEmpty(value)) {
                edit.putString(key.toString(), value)
            }
        }
        // apply saves the whole batch of values at once and writes to disk in the background.
        edit.apply()
    }
}
