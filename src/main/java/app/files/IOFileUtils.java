/*
 * Static file helpers built on java.io: copying a stream into a file, reading a fixed-size head of
 * a file, and extracting a zip archive into a folder. Failures are logged and turned into false,
 * null or a zero-filled array instead of being thrown. Extraction passes each entry name through
 * resolveEntry, which keeps every written path inside the destination folder. It also reports
 * per-file progress to a listener that can stop it.
 */
package app.files;

import app.bookinfos.util.BookInfosUtil;
import app.support.base.progress.ProgressListener;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.commons.io.IOUtils;

public class IOFileUtils {

    private static final String LOGTAG = "IOFileUtils";

    /**
     * Dumps an inputStream to a provided file path
     *
     * @param inputStream The binary data which will be written into the file
     * @param destFile    The output file
     * @return true  if the file was successfully written
     */
    public static boolean dumpToFile(final InputStream inputStream, final File destFile) {
        Log.i(LOGTAG, "-----------dumpToFile----------");
        FileOutputStream outStream = null;
        try {
            // Creating the stream truncates any existing file. The finally block closes both this
            // stream and the caller's input stream, so the caller must not reuse inputStream
            // afterwards.
            outStream = new FileOutputStream(destFile);
            IOUtils.copy(inputStream, outStream);
            return true;
        } catch (FileNotFoundException e) {
            Log.e(LOGTAG, e.getMessage(), e);
            return false;
        } catch (IOException e) {
            Log.e(LOGTAG, e.getMessage(), e);
            return false;
        } finally {
            // close both streams quietly
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns an array of exactly nbBytes2Read bytes from the start of the file using a single
     * read. Bytes that read does not fill stay zero, as do all of them if opening or reading
     * fails; errors are logged and passed to BookInfosUtil.reportError.
     */
    public static byte[] readFileBytes(final File file, final int nbBytes2Read) {
        byte[] bytesToRead = new byte[nbBytes2Read];
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            inputStream.read(bytesToRead);
        } catch (FileNotFoundException e) {
            Log.e(LOGTAG, e.getMessage(), e);
            BookInfosUtil.reportError(e);
        } catch (IOException e) {
            Log.e(LOGTAG, e.getMessage(), e);
            BookInfosUtil.reportError(e);
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return bytesToRead;
    }

    /**
     * Extracts every entry of the archive at pathSrc under pathDest and returns the last regular
     * file written. It returns null when the archive holds no files, when extraction is cancelled,
     * or when any exception occurs.
     */
    public static File unzipFile(final String pathSrc, final String pathDest, final ProgressListener progressListener) {
        final int BUFFER_SIZE = 2048;
        ZipInputStream zipInputStream;
        try {
            File destFolder = new File(pathDest);
            // Only the last folder level is created here; the parent folders of each file are made
            // per entry below.
            destFolder.mkdir();
            Log.i(LOGTAG, "path: " + pathSrc);
            Log.i(LOGTAG, "dirDest: " + destFolder);
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(pathSrc)));
            ZipEntry zipEntry = null;
            String entryname = null;
            File destFile = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                entryname = zipEntry.getName();
                Log.i(LOGTAG, "entry : " + entryname);
                if (zipEntry.isDirectory()) {
                    // Directory entries also pass the containment check, so a name that escapes
                    // pathDest aborts the whole extraction through the catch.
                    resolveEntry(pathDest, entryname).mkdirs();
                } else {
                    int count = 0;
                    long total = 0;
                    long fileSize = zipEntry.getSize();
                    byte[] data = new byte[BUFFER_SIZE];
                    destFile = resolveEntry(pathDest, zipEntry.getName());
                    destFile.getParentFile().mkdirs();
                    FileOutputStream fis = new FileOutputStream(destFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fis,
                            BUFFER_SIZE);
                    while ((count = zipInputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                        bos.write(data, 0, count);
                        total += count;
                        // update the download progress, stop reading once cancelled
                        if (!progressListener.isCancelled()) {
                            // The percentage is per entry, not per archive: with fileSize 8192 and
                            // total 4096 it reports 50.
                            progressListener.onProgress((int) (total * 100 / fileSize), (int) total, (int) fileSize);
                        } else {
                            break;
                        }
                    }
                    bos.flush();
                    bos.close();
                    // Looks the extraction has been canceled? Then we delete the partially extracted file
                    if (progressListener.isCancelled()) {
                        destFile.delete();
                        destFile = null;
                        break;
                    }
                }
            }
            zipInputStream.close();
            return destFile;
        } catch (Exception e) {
            Log.e(LOGTAG, "An exception has occurred : " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Builds the file for an entry and throws an IOException unless its canonical path equals
     * pathDest or lies beneath it. For example, an entry named ../x resolves to the parent of
     * pathDest and is refused.
     */
    private static File resolveEntry(final String pathDest, final String entryName) throws IOException {
        final File destFile = new File(pathDest, entryName);
        final String basePath = new File(pathDest, "").getCanonicalPath();
        final String destPath = destFile.getCanonicalPath();
        // Adding the separator stops a sibling such as /data/outer from matching a base of
        // /data/out on prefix alone.
        final String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!destPath.equals(basePath) && !destPath.startsWith(basePrefix)) {
            throw new IOException("Zip entry is outside of the target folder: " + entryName);
        }
        return destFile;
    }

}
