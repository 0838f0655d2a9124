/*
 * Language metadata whose name is a locale code. The code is parsed into a Locale, and the title
 * is that locale's capitalized display name in the default locale.
 */
package app.metadata.model;

import org.apache.commons.lang3.StringUtils;

import com.hw.cookie.document.metadata.TypeMetadata;

import java.util.Locale;

public class LanguageMetadata extends MetadataItem {

    public Locale locale;

    public LanguageMetadata(String pName) {
        super(TypeMetadata.LANGUAGE);
        setName(pName);
    }

    @Override
    public void setName(String pName) {
        this.name = pName;
        // "fr_CA" gives Locale("fr", "CA"). A name without an underscore is used whole as the
        // language.
        if (StringUtils.contains(pName, "_")) {
            String[] ln = StringUtils.split(pName, "_");
            this.locale = new Locale(ln[0], ln[1]);
        } else {
            this.locale = new Locale(pName);
        }
    }

    @Override
    public String getTitle() {
        return StringUtils.capitalize(this.locale.getDisplayName());
    }
}
