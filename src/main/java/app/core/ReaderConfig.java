package app.core;

/**
 * The reader's build configuration, one instance for the whole program (callers assert its presence before the
 * reader settings that depend on it).
 */
public class ReaderConfig {
}
