package app.io;

import org.apache.commons.io.FilenameUtils;

/**
 * The project's file name helpers: commons-io FilenameUtils plus extensionOf.
 */
public class FileNameUtils extends FilenameUtils {

    /** The extension of a file name, without the dot ("" when there is none). */
    public static String extensionOf(String fileName) {
        return getExtension(fileName);
    }
}
