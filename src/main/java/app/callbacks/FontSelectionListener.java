package app.callbacks;

import app.model.UrlEntity;

import com.ixrovel.bookari.BookariServiceUrl;
import com.ixrovel.widgets.FontListPreference;

/**
 * The font pack that the font list offers to download into its font folder (the "download fonts" button):
 * the zip that FontDownloadTask fetches from the platform's content server and unzips there.
 */
public final class FontSelectionListener implements UrlEntity {
    public final FontListPreference preference;

    public FontSelectionListener(FontListPreference fontListPreference) {
        this.preference = fontListPreference;
    }

    @Override
    public String getName() {
        return "fonts";
    }

    @Override
    public String getUrl() {
        return BookariServiceUrl.DW_CDN.rootUrl + "fonts/fonts.zip";
    }
}
