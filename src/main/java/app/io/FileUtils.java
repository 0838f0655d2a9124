package app.io;

import java.io.File;
import java.io.IOException;

/**
 * The project's file helpers: commons-io FileUtils plus the short forms its callers use.
 */
public class FileUtils extends org.apache.commons.io.FileUtils {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /** Deletes a file or a directory with its content, never throwing. */
    public static boolean delete(File file) {
        return deleteQuietly(file);
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static void copy(File source, File target) throws IOException {
        copyFile(source, target);
    }

    public static void move(File source, File target) throws IOException {
        moveFile(source, target);
    }

    public static void writeBytes(File file, byte[] data) throws IOException {
        writeByteArrayToFile(file, data);
    }

    /** Creates the directory (and its parents) when it is missing. */
    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Checks that the file is there to be read. */
    public static void validate(File file) {
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new IllegalArgumentException("Cannot read file: " + file);
        }
    }
}
