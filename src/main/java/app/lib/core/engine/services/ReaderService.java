package app.lib.core.engine.services;

/** The reader of the library. */
public interface ReaderService {
}
