/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package app.reader.tts;

public interface TtsCallback {
}
