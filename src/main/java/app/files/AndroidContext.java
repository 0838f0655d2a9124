/*
 * Declares string lookups by resource id, with format arguments, or by key with a default, plus
 * text localization.
 */
package app.files;

public interface AndroidContext {

  String getString(int resId);

  String getString(int resId, Object... formatArgs);

  String getString(final String key, final String defaultValue);

  String localize(String input);
}
