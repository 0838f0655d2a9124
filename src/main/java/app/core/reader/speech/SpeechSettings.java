package app.core.reader.speech;

/** The text-to-speech settings of the reader. */
public interface SpeechSettings {
}
