package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Stream helpers.
 */
public class StreamUtils {

    /** Copies the input to the output, then closes both. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        try {
            return IOUtils.copyLarge(in, out);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    /** Reads the whole stream as UTF-8 text; the stream is left open. */
    public static String readFully(InputStream in) throws IOException {
        return in == null ? null : IOUtils.toString(in, StandardCharsets.UTF_8);
    }
}
