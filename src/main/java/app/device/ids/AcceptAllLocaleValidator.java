/*
 * Validator that returns true for every value; the cast makes it fail with a ClassCastException on
 * any argument that is neither a Locale nor null.
 */
package app.device.ids;

import app.theme2.Validator;

import java.util.Locale;

public final class AcceptAllLocaleValidator implements Validator {
    public static final AcceptAllLocaleValidator INSTANCE = new AcceptAllLocaleValidator();

    @Override
    public final boolean isValid(Object obj) {
        Locale locale = (Locale) obj;
        return true;
    }
}
