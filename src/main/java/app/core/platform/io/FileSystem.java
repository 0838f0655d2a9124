package app.core.platform.io;

/** The file system that the library reads and writes. */
public interface FileSystem {
}
