package app.lib.core.engine.services;

/** The tags of the library. */
public interface TagService {
}
