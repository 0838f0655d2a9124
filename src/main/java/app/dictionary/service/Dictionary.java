/*
 * Base type for a dictionary. It holds the stored fields (id, name, type, locale codes, file path,
 * editable) and leaves word lookup and availability to subclasses. Ordering groups dictionaries by
 * their type's order, then by display name. equals and hashCode compare the identity fields.
 * resolveLocale turns a stored three-letter code into a Locale through a small fixed table.
 */
package app.dictionary.service;

import app.model.SelectableItem;

import com.hw.cookie.dictionary.model.DictionaryType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class Dictionary extends SelectableItem implements Comparable {
    /**
     * Maps stored three-letter codes to two-letter language tags; a code not listed yields no
     * locale.
     */
    public static final Map<String, String> languageCodes = new HashMap<String, String>();

    static {
        languageCodes.put("ENG", "EN");
        languageCodes.put("FRE", "FR");
        languageCodes.put("SPA", "ES");
        languageCodes.put("POL", "PL");
        languageCodes.put("GER", "DE");
    }
    public Locale fromLocale;
    public Locale toLocale;
    public String name;
    public Integer id;
    public String localeFrom;
    public String localeTo;
    public String filePath;
    public DictionaryType type;
    /**
     * Boxed and true by default, so a dictionary not built from a row counts as editable.
     */
    public Boolean editable = true;

    public abstract WordRef createResult(String queryText);

    public abstract boolean isAvailable();

    /**
     * Ignores the locale and calls createResult; a subclass can override this to use it.
     */
    public WordRef lookup(String textToSearch, Locale currentLocale) {
        //default behavior
        return this.createResult(textToSearch);
    }


    public String getDisplayName() {
        return getName();
    }

    public Locale resolveLocale() {

        // Computed once and kept. For example, localeFrom FRE gives a Locale for FR. An unlisted
        // code leaves it null, so the lookup repeats on each call.
        if (fromLocale == null) {
            String code = languageCodes.get(localeFrom);
            if (code != null) {
                fromLocale = new Locale(code);
            }
        }
        return fromLocale;
    }

    @Override
    public int compareTo(Object o) {
        Dictionary dico1 = (Dictionary) o;
        if (this.type == dico1.type) {
            // Within one type, display names compare case-sensitively. Across types the difference
            // of orders decides, so order 1 sorts before order 3.
            return this.getDisplayName().compareTo(dico1.getDisplayName());
        }
        return this.type.order - dico1.type.order;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Dictionary other = (Dictionary) obj;
        if (this.type != other.type) {
            return false;
        }
        if (this.name == null ? other.name != null : !this.name.equals(other.name)) {
            return false;
        }
        // Identical references, including two nulls, match; otherwise equals decides, so a null id
        // on one side only fails.
        if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
            return false;
        }
        if (this.fromLocale != other.fromLocale && (this.fromLocale == null || !this.fromLocale.equals(other.fromLocale))) {
            return false;
        }
        if (this.toLocale != other.toLocale && (this.toLocale == null || !this.toLocale.equals(other.toLocale))) {
            return false;
        }
        if (this.localeFrom == null ? other.localeFrom != null : !this.localeFrom.equals(other.localeFrom)) {
            return false;
        }
        if (this.localeTo == null ? other.localeTo != null : !this.localeTo.equals(other.localeTo)) {
            return false;
        }

        return true;
    }


    public String getName() {
        if (name == null) {
            // An unnamed dictionary shows its locale pair, e.g. ENG and FRE give ENG_FRE; a null
            // code prints as null.
            return localeFrom + "_" + localeTo;
        }
        return name;
    }

    @Override
    public int hashCode() {
        // Each field folds in as 31 times the running value plus its own hash, with 0 for a null
        // field.
        int hash = 3;
        hash = 31 * hash + (this.type != null ? this.type.hashCode() : 0);
        hash = 31 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 31 * hash + (this.id != null ? this.id.hashCode() : 0);
        hash = 31 * hash + (this.fromLocale != null ? this.fromLocale.hashCode() : 0);
        hash = 31 * hash + (this.toLocale != null ? this.toLocale.hashCode() : 0);
        hash = 31 * hash + (this.localeFrom != null ? this.localeFrom.hashCode() : 0);
        hash = 31 * hash + (this.localeTo != null ? this.localeTo.hashCode() : 0);
        hash = 31 * hash + (this.filePath != null ? this.filePath.hashCode() : 0);
        hash = 31 * hash + 0;
        return hash;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("Dictionary{dictionaryType=").append(type).append(", name='").append(name).append('\'').append(", id=").append(id).append(", filePath='").append(filePath).append("'}").toString();
    }
}
