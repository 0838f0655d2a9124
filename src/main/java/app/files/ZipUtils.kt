/*
 * Writes files and folder trees into a ZipOutputStream supplied by the caller, and reads single
 * entries back from zip files on disk. addToZip and addFolderToZip recurse into each other, and
 * each level adds the folder name to the entry path. The readers log I/O errors through Timber and
 * report failure as false or null. A stream from getZipInputStream keeps its archive open until
 * that stream is closed.
 */
package app.files

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import timber.log.Timber

object ZipUtils {
    @JvmStatic
    @Throws(IOException::class)
    fun addToZip(path: String, srcFile: String?,
                 zip: ZipOutputStream) {
        val folder = File(srcFile)
        if (folder.isDirectory) {
            addFolderToZip(path, srcFile, zip)
        } else {
            val buf = ByteArray(1024)
            var len: Int
            val `in`: InputStream = FileInputStream(srcFile)
            // The entry name is the path prefix plus the file's base name: path "" with a.txt
            // gives "a.txt", and path "docs/sub" gives "docs/sub/a.txt".
            zip.putNextEntry(ZipEntry((if (path.length == 0) "" else path + '/') + folder.name))
            do {
                len = `in`.read(buf)
                if (len > 0) {
                    zip.write(buf, 0, len)
                }
            } while (len > 0)
            try {
                `in`.close()
            } catch (e: IOException) {
                // errors on close are ignored
            }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun addFolderToZip(path: String, srcFolder: String?,
                       zip: ZipOutputStream) {
        val folder = File(srcFolder)
        // list() returns null for a non-directory or an I/O error, and orEmpty turns that into no
        // entries; an empty folder adds nothing to the archive.
        for (fileName in folder.list().orEmpty()) {
            // Each child is nested under this folder's name: addFolderToZip("", "/tmp/data") puts
            // child x at "data/x", and with path "root" it goes to "root/data/x".
            if (path.length == 0) {
                addToZip(folder.name, srcFolder + "/" + fileName,
                        zip)
            } else {
                addToZip(path + "/" + folder.name, srcFolder + "/"
                        + fileName, zip)
            }
        }
    }

    @JvmStatic
    fun hasEntries(file: File, vararg entries: String): Boolean {
        var isOK = true
        try {
            // use closes the archive after the lookup. An empty entries list leaves isOK true, and
            // the first missing name stops the loop with false.
            ZipFile(file).use { zip ->
                try {
                    for (entryName in entries) {
                        val entry = zip.getEntry(entryName)
                        if (entry == null) {
                            isOK = false
                            break
                        }
                    }
                } catch (e: IOException) {
                    Timber.e(e)
                    isOK = false
                }
            }
        } catch (e: IOException) {
            Timber.e(e)
            isOK = false
        }
        return isOK
    }

    /**
     * The named entry of the zip file as a stream that closes the archive when it is closed;
     * null when the entry is missing or the file can't be read.
     */
    @JvmStatic
    fun getZipInputStream(file: File, entryName: String): ZipFileInputStream? {
        val zip = try {
            ZipFile(file)
        } catch (e: IOException) {
            Timber.e(e)
            return null
        }
        try {
            val entry = zip.getEntry(entryName)
            if (entry != null) {
                // On success the archive is handed to the wrapper and left open; it is closed only
                // when the returned stream is closed.
                return ZipFileInputStream(zip, zip.getInputStream(entry))
            }
        } catch (e: IOException) {
            Timber.e(e)
        }
        // Reached when the entry is missing or unreadable, so the archive is closed here before
        // null is returned.
        try {
            zip.close()
        } catch (e: IOException) {
            Timber.e(e)
        }
        return null
    }

    @JvmStatic
    fun openZip(file: File, entryName: String): InputStream? {
        return getZipInputStream(file, entryName)
    }

    /**
     * Forwards reads, mark, reset and skip to the entry stream, and ties the archive's lifetime to
     * it.
     */
    class ZipFileInputStream(zipFile: ZipFile, inputStream: InputStream) : InputStream() {
        @JvmField
        val inputStream: InputStream

        @JvmField
        val zipFile: ZipFile

        init {
            this.inputStream = inputStream
            this.zipFile = zipFile
        }

        @Throws(IOException::class)
        override fun available(): Int {
            return inputStream.available()
        }

        @Throws(IOException::class)
        override fun close() {
            // Closes the entry stream before its archive. A failure on the first is ignored so the
            // archive still gets closed, while a failure on the second is only logged.
            try {
                inputStream.close()
            } catch (e: IOException) {
                // errors on close are ignored
            }
            try {
                zipFile.close()
            } catch (e: IOException) {
               Timber.e(e)
            }
        }

        /**
         * Equality and hash come from the wrapped entry stream, so a wrapper compares equal to
         * that stream.
         */
        override fun equals(`object`: Any?): Boolean {
            return inputStream == `object`
        }

        override fun hashCode(): Int {
            return inputStream.hashCode()
        }

        override fun mark(readlimit: Int) {
            inputStream.mark(readlimit)
        }

        override fun markSupported(): Boolean {
            return inputStream.markSupported()
        }

        @Throws(IOException::class)
        override fun read(): Int {
            return inputStream.read()
        }

        @Throws(IOException::class)
        override fun read(buffer: ByteArray): Int {
            return inputStream.read(buffer)
        }

        @Throws(IOException::class)
        override fun read(buffer: ByteArray, off: Int, len: Int): Int {
            return inputStream.read(buffer, off, len)
        }

        @Synchronized
        @Throws(IOException::class)
        override fun reset() {
            inputStream.reset()
        }

        @Throws(IOException::class)
        override fun skip(byteCount: Long): Long {
            return inputStream.skip(byteCount)
        }
    }
}
