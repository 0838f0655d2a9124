package app.lib.core.engine.services;

/** The books of the library. */
public interface BookService {
}
