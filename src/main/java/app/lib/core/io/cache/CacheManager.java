package app.lib.core.io.cache;

/** The caches of the library. */
public interface CacheManager {
}
