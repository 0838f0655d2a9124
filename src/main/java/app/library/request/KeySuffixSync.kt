/*
 * Syncs an identifier's available key suffixes and their stored values with shared preferences.
 * When no "AD-UsedSuffix" entry exists, it saves the collected suffix names as one comma-joined
 * string and makes the collected suffixes the available set. On every run it then rebuilds the
 * available set from that stored string, copies each suffix's saved value into suffixValues, and
 * saves the identifier.
 */
package app.library.request

import org.apache.commons.lang3.StringUtils
import com.ixrovel.android.library.model.AdeIdentifier
import java.util.Collections

class KeySuffixSync internal constructor(private val identifier: AdeIdentifier) : Runnable {

    override fun run() {
        // put collected suffixes in preferences at first launch
        if (!identifier.preferences.contains("AD-UsedSuffix")) {
            val editor = identifier.preferences.edit()

            // String all suffix Separate by a ','
            val suffixList = HashSet<String>()
            for (suffix in identifier.collectedSuffixes) {
                suffixList.add(suffix.name)
            }
            editor.putString("AD-UsedSuffix", StringUtils.join(suffixList, ","))

            editor.apply()
            identifier.availableSuffixes.clear()
            identifier.availableSuffixes.addAll(identifier.collectedSuffixes)
            identifier.savePreferences()
        }

        // refreshing availableSuffixes according to suffix list in preferences
        val suffixStr = identifier.preferences.getString("AD-UsedSuffix", "")
        val suffixNames = HashSet<String>()
        if (!StringUtils.isEmpty(suffixStr)) {
            // For example, "A,B," splits into [A, B, ""] and the trailing empty entry is dropped.
            // An empty or missing string leaves suffixNames empty, which clears the available set.
            Collections.addAll(suffixNames, *suffixStr!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
        }

        identifier.availableSuffixes.clear()
        for (name in suffixNames) {
            // valueOf throws if a stored name matches no KeySuffix constant.
            identifier.availableSuffixes.add(AdeIdentifier.KeySuffix.valueOf(name))
        }

        // loads suffix value from preferences
        val preferences = identifier.preferences
        for (key in AdeIdentifier.KeySuffix.values()) {
            // Each value is looked up under the enum constant's toString text. A missing key
            // leaves any existing suffixValues entry unchanged.
            val value = preferences.getString(key.toString(), null)
            if (value != null) {
                identifier.suffixValues[key] = value
            }
        }
        identifier.savePreferences()
    }
}
