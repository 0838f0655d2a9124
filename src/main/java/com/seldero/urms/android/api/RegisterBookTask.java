package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Registers a book.
 * Prepares the registration using the given CCID, downloads the book from the source URL, and registers the book.
 */
public class RegisterBookTask extends ApiTaskBase<EmptyResponse> {

    /** The default timeout [ms]. */
    private final int defaultTimeout = 10_000;

    /** The download buffer size [byte]. */
    private final int BUFFER_SIZE = 8192;

    /** The extention for the downloaded book. */
    private final String bookExt = ".MNB";
    
    /** The extention for the temporary file. */
    private final String tempExt = ".tmp";

    /** The CCID. */
    private String ccid;

    /** The location to write the downloaded book file. */
    private File destination;

    /** The source of the download. */
    private URL downloadSource;

    /** The pre-download callback. */
    private IRegisterBookPreDownloadCallback preDownloadCallback;

    /** The progress callback. */
    private IRegisterBookProgressCallback progressCallback;

    /** The timeout for download [ms]. */
    private int timeoutMillis = defaultTimeout;

    /**
     * Dispatches the pre-download callback.
     * @param context The download context.
     */
    private void doPreDownloadCallback(final RegisterBookDownloadContext context) {
        if (preDownloadCallback != null) {
            final RegisterBookTask thisTask = this;
            dispatch(new Runnable() {
                @Override
                public void run() {
                    preDownloadCallback.onPreDownload(thisTask, context);
                }
            });
        }
    }

    /**
     * Dispatches the progress callback.
     * @param current   The current position.
     * @param expected  The expected final value.
     */
    private void doProgressCallback(final int current, final int expected) {
        if (progressCallback != null) {
            final RegisterBookTask thisTask = this;
            dispatch(new Runnable() {
                @Override
                public void run() {
                    progressCallback.onDownloadProgress(thisTask, current, expected);
                }
            });
        }
    }

    /**
     * Downloads the book.
     * @param context   The download context.
     * @return The error on failure, otherwise null.
     */
    private UrmsError downloadBook(RegisterBookDownloadContext context) {
        if (!context.isShouldDownload()) {
            return null;
        }

        File temp = new File(context.getDestination().getAbsolutePath() + tempExt);
        BufferedOutputStream out = null;
        InputStream in = null;

        try {
            // Check if file already exists
            if (context.getDestination().exists()) {
                return null;
            }

            // Make sure directories exist
            if (!mkdirs(context.getDestination().getParentFile())) {
                throw new IOException("Fails to mkdir " + context.getDestination().getParentFile());
            }

            if (!mkdirs(temp.getParentFile())) {
                throw new IOException("Fails to mkdir " + temp.getParentFile());
            }

            // Create temp file
            if (!temp.createNewFile()) {
                throw new IOException("Fails to create " + temp);
            }

            // Setup transfer objects
            byte[] buffer = new byte[BUFFER_SIZE];
            int position = 0;
            int expected = 0;

            // Setup connection
            HttpURLConnection connection = (HttpURLConnection) context.getSource().openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);

            // Check result is ok
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return UrmsError.createWithError(
                        402653184,
                        25,
                        1,
                        connection.getResponseCode()
                );
            }

            // Setup streams
            in = connection.getInputStream();
            out = new BufferedOutputStream(new FileOutputStream(temp));

            // Stream to disk.
            expected = connection.getContentLength();
            int len = 0;
            while (expected < 0 || position < expected) {
                if (isCancelled()) {
                    return null;
                }

                len = in.read(buffer, 0, BUFFER_SIZE);
                if (len < 0) {
                    if (expected < 0) {
                        break;
                    }
                    throw new IOException("Fails to read from " + context.getSource());
                }
                else {
                    out.write(buffer, 0, len);
                    position += len;
                    doProgressCallback(position, expected);
                }
            }

            // Flush and close out.
            out.flush();
            out.close();
            doProgressCallback(position, expected);

            // Delete destination if it exists
            if (context.getDestination().exists()) {
                if (!context.getDestination().delete()) {
                    throw new IOException("Fails to delete " + context.getDestination());
                }
            }

            // Rename temp file to destination.
            if (!temp.renameTo(context.getDestination())) {
                throw new IOException("Fails to rename " + context.getDestination());
            }
        }
        catch (SocketTimeoutException ex) {
            return UrmsError.createWithError(
                    402653184,
                    26,
                    0,
                    0
            );
        }
        catch (IOException ex) {
            return UrmsError.createWithError(
                    402653184,
                    17,
                    3,
                    0
            );
        }
        catch (Exception ex) {
            return UrmsError.createWithError(
                    402653184,
                    33,
                    0,
                    0
            );
        }
        finally {
            // Cleanup streams
            try {
                if (out != null) {
                    out.close();
                }

                if (in != null) {
                    in.close();
                }
            }
            catch (IOException ex) {
                // We do nothing
            }

            // Cleanup temp
            if (temp.exists()) {
                temp.delete();
            }
        }

        return null;
    }

    /**
     * Checks if a directory exists or creates it, if it does not.
     * @param dir   The directory to create.
     * @return True if created or already existing, otherwise false.
     */
    private boolean mkdirs(File dir) {
        return dir.exists() || dir.mkdirs(); // Return true if successfully created
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getApi() {
        return 402653184;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UrmsError doExecute() {
        try {
            // Prepare
            PrepareRegisterBookResult prepareResult = new PrepareRegisterBookResult();
            error = UrmsNative.prepareRegisterBook(prepareResult, this.ccid);
            if (error != null && error.isError()) {
                return error;
            }
            if (isCancelled()) {
                return null;
            }

            // Check if file already exists
            if (this.destination.exists()) {
                doProgressCallback((int) this.destination.length(), (int) this.destination.length());
            }
            else {
                // Downloading
                if (this.downloadSource == null) {
                    downloadSource = new URL(prepareResult.getDownloadUrl());
                }

                RegisterBookDownloadContext context = new RegisterBookDownloadContext(this.downloadSource, this.destination);
                doPreDownloadCallback(context);
                if (isCancelled()) {
                    return null;
                }
                this.destination = context.getDestination(); // the callback may have changed it: the file registered is the one downloaded

                error = downloadBook(context);
                if (error != null && error.isError()) {
                    return error;
                }
                if (isCancelled()) {
                    return null;
                }
            }

            // Register
            error = UrmsNative.executeRegisterBook(prepareResult.getRegisterData(), this.destination.getAbsolutePath());
            if (error != null && error.isError()) {
                return error;
            }
        }
        catch (MalformedURLException ex) {
            return UrmsError.createWithError(
                    402653184,
                    17,
                    2,
                    0
            );
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertStringNotEmpty(this.ccid, "ccid");
        assertNotNull(this.destination, "destination");
    }

    /**
     * Sets the CCID.
     * @param ccid The CCID.
     * @return The task instance.
     */
    public RegisterBookTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }

    /**
     * Sets the location to write the downloaded book file.
     * @param destination The destination.
     * @return The task instance.
     */
    public RegisterBookTask setDestination(File destination) {
        this.destination = destination;
        return this;
    }

    /**
     * Sets the source of the download.
     * @param downloadSource    The download source.
     * @return The task instance.
     */
    public RegisterBookTask setDownloadSource(URL downloadSource) {
        this.downloadSource = downloadSource;
        return this;
    }

    /**
     * Sets the timeout for download [ms].
     * @param timeoutMillis The timeout [ms].
     * @return The task instance.
     */
    public RegisterBookTask setDownloadTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    /**
     * Sets the pre-download callback.
     * @param callback  The callback.
     * @return The task instance.
     */
    public RegisterBookTask setPreDownloadCallback(IRegisterBookPreDownloadCallback callback) {
        preDownloadCallback = callback;
        return this;
    }

    /**
     * Sets the progress callback.
     * @param callback  The callback.
     * @return The task instance.
     */
    public RegisterBookTask setProgressCallback(IRegisterBookProgressCallback callback) {
        this.progressCallback = callback;
        return this;
    }
}
