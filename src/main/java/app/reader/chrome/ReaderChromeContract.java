/*
 * Marker interface for chrome controllers; it declares no methods.
 */
package app.reader.chrome;

public interface ReaderChromeContract {
}
