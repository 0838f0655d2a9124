package app.core.reader.speech;

/** The text-to-speech engine of the reader. */
public interface SpeechEngine {
}
