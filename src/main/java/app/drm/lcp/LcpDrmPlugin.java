/*
 * Implements the LCP rights system: it recognizes JSON license files, opens and decrypts them with
 * the Readium LCP service and a passphrase, then downloads the protected publication into an EPUB
 * file. openFileWithOptions drives this: it decrypts the license, has an acquisition write to a
 * ".tmp" file, blocks on the listener's latch until the download finishes, then moves the temp
 * file into place and deletes the license. The plugin holds one credential handler and one status
 * handler at a time, releasing each when it is replaced, and keeps per-file state keyed by
 * absolute path. Most activation and vendor-config methods return empty collections, null or
 * false, or do nothing.
 */
package app.drm.lcp;

import app.util.StringBuilders;
import app.cache.document.FileDocument;
import app.metadata.model.FormatMetadata;
import app.drm.listener.ProgressListener;
import app.bookinfos.util.BookInfosUtil;
import app.drm.activation.BookCallback;
import app.drm.activation.DrmSystem;
import app.drm.lcp.status.Links;
import app.drm.lcp.flow.LicenseProcessor;
import app.drm.lcp.StatusHandler;
import app.eula.LocalBookManager;
import app.eula.MathUtils;
import app.device.ids.DialogHost;
import app.download.CreateBookInfosParams;
import app.files.IOFileUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.core.json.JsonObject;
import app.sync.SyncChunkReport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableMap;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.drm.DrmVendorConfig;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.UpdateBookActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.readium.sdk.lcp.Acquisition;
import org.readium.sdk.lcp.License;
import org.readium.sdk.lcp.Service;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import timber.log.Timber;

public class LcpDrmPlugin extends DrmSystem {

    /**
     * Keyed by absolute path, so the same file reached through different relative paths maps to
     * one entry; entries are added by getOrCreateContext and never removed in this class.
     */
    public final Map<String, LcpDrmState> fileContexts = new HashMap<>();
    public LcpCredentialHandler credentialHandler;
    public LicenseProcessor statusHandler;
    /**
     * openFileWithOptions dereferences this without a check, so it must be set before any license
     * is opened.
     */
    public Service licenseService;

    public LcpDrmPlugin(BookariApplication bookariApplication) {
        super(bookariApplication, DRM.LCP);
    }

    /**
     * Read-only lookup: returns null when no state was created for this book's file, unlike
     * getOrCreateContext, which adds one.
     */
    public LcpDrmState findContext(BookInfos bookInfos) {
        String path = bookInfos.getFile().getAbsolutePath();
        return fileContexts.get(path);
    }

    /**
     * Creates state lazily on first use; later calls with the same file return the same instance.
     */
    public final LcpDrmState getOrCreateContext(File file) {
        String path = file.getAbsolutePath();
        LcpDrmState context = fileContexts.get(path);
        if (context == null) {
            context = new LcpDrmState();
            fileContexts.put(path, context);
        }
        return context;
    }

    /**
     * The previous handler is released before being replaced, so only one is ever held; passing
     * the current handler again releases it and then keeps it.
     */
    public final void setCredentialHandler(LcpCredentialHandler lcpOpenBookCredentialHandler) {
        Timber.d("setLcpOpenBookCredentialHandler: " + lcpOpenBookCredentialHandler, new Object[0]);
        if (credentialHandler != null) {
            credentialHandler.release();
        }
        credentialHandler = lcpOpenBookCredentialHandler;
    }

    /**
     * Same replace-and-release rule as setCredentialHandler, applied to the status handler.
     */
    public final void setStatusHandler(LicenseProcessor statusDocumentHandler) {
        Timber.d("setLcpStatusDocumentHandler: " + statusDocumentHandler, new Object[0]);
        if (statusHandler != null) {
            statusHandler.release();
        }
        statusHandler = statusDocumentHandler;
    }

    /** Forgets a released context (credential or status handler). */
    public final void unregisterLcpContext(LcpContext context) {
        // Compared by identity, so a context matching neither field leaves both unchanged.
        if (credentialHandler == context) {
            credentialHandler = null;
        }
        if (statusHandler == context) {
            statusHandler = null;
        }
    }

    @Override
    public void init(BookariApplication bookariApplication) {
        // The setup runs on the RxJava io scheduler, so init returns before it has run.
        Schedulers.io().scheduleDirect(new LcpInitRunnable(this, bookariApplication));
    }

    public void openUpdateActivity(DialogHost dialogHost, Links links) {
        Context context = dialogHost.getContext();
        // The update screen receives the href of the status document's "license" link as its data
        // URI.
        Uri uri = Uri.parse(links.find("license").href);
        Intent intent = new Intent(context, UpdateBookActivity.class);
        intent.setData(uri);
        dialogHost.getActivity().startActivity(intent);
        // The hosting activity is finished right after the update screen is started, so the user
        // does not return to it.
        dialogHost.getActivity().finish();
    }

    @Override
    public boolean acceptsFile(File file) {
        // A missing file is rejected without logging.
        if (file.exists()) {
            try {
                // a license file is a JSON document
                if (java.util.Arrays.equals(IOFileUtils.readFileBytes(file, 1), "{".getBytes())) {
                    // The parsed object is discarded; parsing only serves to throw on a file that
                    // starts with "{" but is not valid JSON, which the catch logs before returning
                    // false.
                    new JsonObject(FileUtils.readFileToString(file, Charsets.UTF_8));
                    return true;
                }
            } catch (Exception e) {
                String str = "LcplUtils";
                StringBuilder a = StringBuilders.builder("file: ");
                a.append(file.getAbsolutePath());
                a.append(", error: ");
                a.append(e.getMessage());
                Log.e(str, a.toString());
            }
        }
        return false;
    }

    @Override
    public CreateBookInfosParams decryptFile(File file, ProgressListener progressListener) throws DRMException {
        // Plain decryption uses an empty passphrase.
        return openFileWithOptions(file, progressListener, "");
    }

    @Override
    public CreateBookInfosParams openFileWithOptions(File file, final ProgressListener progressListener, String password) throws DRMException {
        Timber.Tree logger = Timber.asTree();

        License license;
        logger.d(StringBuilders.builder("############### We start the fulfillment, Thread = ").append(Thread.currentThread()).toString(), new Exception());

        License license2;
        try {
            // The license is read with the platform default charset, whereas acceptsFile reads it
            // as UTF-8; an IOException here becomes a failed-to-open-license error.
            license2 = this.licenseService.openLicense(FileUtils.readFileToString(file, Charset.defaultCharset()));
            // A null passphrase is treated the same as an empty one.
            if (password == null) {
                password = "";
            }
            license2.decrypt(password);
            license = license2;
        } catch (IOException e) {
            throw new DRMException(e, DRMErrorType.FULFILL_FAILED_TO_OPEN_LICENSE_FILE, this.drm);
        }

        // On a wrong passphrase the credential handler, if any, is asked to show the hint prompt
        // before the login-required error is thrown.
        if (!license.isDecrypted()) {
            logger.d(StringBuilders.builder("Wrong passphrase: ").append(license.getPassphraseHint()).toString());
            notifyLicenseStatus(license);
            throw new DRMException(DRMErrorType.FULFILL_REQ_LOGIN_PASSWORD, this.drm);
        }
        // A preset local-book file takes priority; otherwise the EPUB goes beside the license,
        // e.g. /books/novel.lcpl gives /books/novel with the EPUB extension.
        File localBookFile = LocalBookManager.getInstance().localBookFile;
        File dstFile;
        if (localBookFile != null) {
            dstFile = localBookFile;
        } else {
            File parentFile = file.getParentFile();
            dstFile = new File(parentFile, FilenameUtils.removeExtension(file.getName()) + "." + Mimetypes.EPUB.extension);
        }
        // Downloading into a separate ".tmp" file keeps an existing book untouched until the
        // download has fully succeeded.
        final File tempFile = new File(dstFile.getAbsolutePath() + ".tmp");
        Acquisition createAcquisition = license.createAcquisition(tempFile.getAbsolutePath());
        final AcquisitionListener acquisitionListener = new AcquisitionListener(progressListener, tempFile);
        try {
            createAcquisition.start(acquisitionListener);
            // Blocks this thread until the listener counts the latch down; an interrupt is only
            // logged, and the ended flag below still decides the outcome.
            acquisitionListener.latch.await();
        } catch (InterruptedException e) {
            logger.e(e, StringBuilders.builder("await: ").append(e.getMessage()).toString(), new Object[0]);
        }
        logger.d("doFulfillWithPassPhrase, after acquisition.start", new Object[0]);
        // An unfinished download deletes the partial temp file and reports the target path, its
        // current length (0 if absent), the success flag and the last progress before throwing.
        if (!acquisitionListener.ended.get()) {
            FileUtils.deleteQuietly(tempFile);
            DRMException drme = new DRMException(DRMErrorType.FULFILL_FAILED_TO_DOWNLOAD_FILE, this.drm);
            BookInfosUtil.reportErrorWithMetadata(drme, ImmutableMap.<String, String>builder()
                    .put("bookFile", dstFile.getAbsolutePath())
                    .put("bookFileLength", Long.toString(dstFile.length()))
                    .put("success", Boolean.toString(acquisitionListener.ended.get()))
                    .put("progress", Double.toString(acquisitionListener.progress.get()))
                    .build());
            throw drme;
        }
        // Commons IO moveFile fails when the destination exists, so any previous book file is
        // removed first.
        FileUtils.deleteQuietly(dstFile);
        try {
            FileUtils.moveFile(tempFile, dstFile);
        } catch (IOException e3) {
            logger.e(e3);
            // A failed move also discards the downloaded temp file, so no stray ".tmp" is left.
            FileUtils.deleteQuietly(tempFile);
            throw new DRMException(e3, DRMErrorType.FULFILL_FAILED_TO_DOWNLOAD_FILE, this.drm);
        }
        // The license file is deleted only after the book has been moved into place.
        FileUtils.deleteQuietly(file);

        String detectFormat = FormatMetadata.detect(dstFile);
        // The result carries the license id and the hash computed by the acquisition listener.
        return new CreateBookInfosParams(dstFile, DRM.LCP, detectFormat, null, null, license.getId(), acquisitionListener.hash);
    }


    @Override
    public String[] getSupportedExtensions() {
        return new String[]{Mimetypes.LCPL.extension};
    }

    /**
     * Shows the passphrase prompt on the UI thread of the credential handler's activity; with no
     * handler or no attached activity nothing is shown.
     */
    public final void notifyLicenseStatus(License license) {
        Timber.Tree logger = Timber.asTree();
        logger.d(StringBuilders.builder("processStatusDocumentHandlerLicense, lcpOpenBookCredentialHandler: ").append(this.credentialHandler).toString(), new Object[0]);
        logger.d(StringBuilders.logAndBuilder(logger, StringBuilders.logAndBuilder(logger, "decryptLicense: " + license, new Object[0], "decryptLicense: ").append(license.getPassphraseHint()).append(", ").append(license.getOriginalContent()).toString(), new Object[0], "decryptLicense: ").append(license.getLink_Publication()).append(", ").append(license.getLink_Status()).toString());
        LcpCredentialHandler handler = this.credentialHandler;
        if (handler != null) {
            ShowPassphraseRunnable showPassphraseRunnable = new ShowPassphraseRunnable(handler, license);
            Activity activity = handler.activity;
            if (activity != null) {
                activity.runOnUiThread(showPassphraseRunnable);
            } else {
                logger.d("runOnUiThread does nothing because not mnoActivity is attached to this LcpLicenseContext");
            }
        }
    }

    @Override
    public void onBookOpened(BookReader bookReader, File file) {
        // Each opened book gets a new credential handler for its file, releasing the one from the
        // previously opened book.
        setCredentialHandler(new LcpCredentialHandler(LcpDrmPlugin.this, file, null, null, null));
    }

    @Override
    public List<? extends DrmVendorConfig> getVendorConfigs(boolean z) {
        return Collections.emptyList();
    }

    @Override
    public List<? extends DrmVendorConfig> getConfigs() {
        return Collections.emptyList();
    }

    @Override
    public List<? extends DrmVendorConfig> fetchVendorConfigs()  {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends DrmActivation> getActivations() {
        return Collections.emptySet();
    }

    @Override
    public void login(DialogHost dialogHost, String str, String str2, String str3, DrmVendorConfig drmVendorConfig, Runnable runnable) {

    }

    @Override
    public Collection<? extends DrmActivation> getPendingActivations() {
        return Collections.emptySet();
    }

    @Override
    public boolean isAvailable() {
        // Reports the system as unavailable, and canOpenBook below refuses every book.
        return false;
    }

    @Override
    public boolean canOpenBook(BookInfos bookInfos) {
        return false;
    }

    @Override
    public void processBooks(BookCallback<BookInfos> bookCallback, SyncChunkReport syncChunkReport, boolean z) {

    }

    @Override
    public DrmActivation createActivation(String str, String str2) {
        // No activation object is created for this system.
        return null;
    }

    @Override
    public String getSystemName() {
        return "LCP";
    }

    @Override
    public void importBook(BookInfos bookInfos, Context context, Runnable runnable) {

    }

    @Override
    public DrmInfo adjustDrmInfo(DrmInfo drmInfo) {
        return drmInfo;
    }

    @Override
    public void downloadBook(BookInfos bookInfos, MnoHttpClient.DownloadListener2 downloadListener2) {

    }

    @Override
    public String describeActivation(Context context, DrmActivation drmActivation) {
        // Returns the same resource string whatever activation is passed.
        return context.getString(R.string.drm_deactivate_account_popup_title);
    }

    @Override
    public DrmActivation activate(Activity activity, DrmActivation drmActivation, Runnable runnable) {
        return null;
    }

    @Override
    public String getActivationId(DrmActivation drmActivation) {
        return null;
    }

    @Override
    public void removeActivation(DrmActivation drmActivation) {

    }
}
