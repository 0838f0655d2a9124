package app.metadata.model;

import k.F.e_2;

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
        if (e_2.d(pName, "_")) {
            String[] ln = e_2.C(pName, "_");
            this.locale = new Locale(ln[0], ln[1]);
        } else {
            this.locale = new Locale(pName);
        }
    }

    @Override
    public String getTitle() {
        return e_2.c(this.locale.getDisplayName());
    }
}
