package app.lib.core.data.repository;

/** A repository of the library's items (books, annotations). */
public interface Repository<T> {
}
