package hash;

import common.AnnotationFactory;

import java.io.File;

/** File checksums in the form the library stores them ("md5://" + hex). */
public final class FileHashes {

    private FileHashes() {
    }

    /** The file's MD5 as an "md5://" URI, or null when the file can't be read. */
    public static String md5Uri(File file) {
        return AnnotationFactory.computeMd5(file);
    }
}
