package app.lib.core.engine.services;

/** The collections of the library. */
public interface CollectionService {
}
