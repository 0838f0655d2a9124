package app.lib.core.engine.services;

/** The notes of the library. */
public interface NoteService {
}
