package app.reader;

import android.content.Context;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.EnumMap;
import java.util.Map;

/**
 * Mapping of {@link ReaderSDK} to string resources.
 */
public class SdkLabels {

    /**
     * Map of SDK to string resource.
     */
    public static final Map<ReaderSDK, Integer> labels = new EnumMap<ReaderSDK, Integer>(ReaderSDK.class);

    static {
        labels.put(ReaderSDK.UNKNOWN, R.string.default_);
        labels.put(ReaderSDK.RMSDK, R.string.epub2);
        labels.put(ReaderSDK.READIUM, R.string.epub3);
    }

    /**
     * Return localized labels.
     *
     * @param context The context for the string localization.
     * @return A map of SDK to localized label (string).
     */
    public static Map<ReaderSDK, String> localizedLabels(final Context context) {
        EnumMap<ReaderSDK, String> result = new EnumMap<ReaderSDK, String>(ReaderSDK.class);
        for (Map.Entry<ReaderSDK, Integer> entry : labels.entrySet()) {
            result.put(entry.getKey(), context.getString(entry.getValue()));
        }

        return result;
    }
}
