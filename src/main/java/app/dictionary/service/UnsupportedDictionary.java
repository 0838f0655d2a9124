/*
 * Placeholder for a stored dictionary whose file could not be loaded; it reports itself
 * unavailable and refuses every lookup.
 */
package app.dictionary.service;

public class UnsupportedDictionary extends Dictionary {

    @Override
    public WordRef createResult(String queryText) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
