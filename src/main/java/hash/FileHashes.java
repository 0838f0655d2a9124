package hash;

import common.AnnotationFactory;

import java.io.File;

/** File checksums in the form the library stores them ("md5://" + hex). */
public final class FileHashes {

    private FileHashes() {
    }

    /** The file's MD5 as an "md5://" URI, or null when the file can't be read. */
    public static String md5Uri(File file) {
        String md5 = AnnotationFactory.computeMd5(file);
        return md5 == null ? null : "md5://" + md5;
    }
}
