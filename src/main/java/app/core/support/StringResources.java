package app.core.support;

/** Strings of the application looked up by key. */
public interface StringResources {
    String getString(String key, String defaultValue);

    String getLocalizedString(String key);
}
