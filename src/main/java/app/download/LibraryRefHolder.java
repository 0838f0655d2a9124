/*
 * Immutable holder for one library data manager reference.
 */
package app.download;

public final class LibraryRefHolder {

	public final LibraryDataManager library;
	
	public LibraryRefHolder(LibraryDataManager library) {
        this.library = library;
    }
}
