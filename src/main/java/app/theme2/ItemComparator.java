package app.theme2;

import app.explorer.filesystem.FileEntry;

import java.util.Comparator;

/**
 * Comparator to sort the list of files and directories by name.
 */
public class ItemComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		FileEntry entry1 = (FileEntry) o1;
		FileEntry entry2 = (FileEntry) o2;
		if (entry1.isDirectory() == entry2.isDirectory())
			return entry1.shortName().toLowerCase().compareTo(entry2.shortName().toLowerCase());
		else {
			if (entry1.isDirectory())
				return -1;
			else
				return 1;
		}
	}
}
