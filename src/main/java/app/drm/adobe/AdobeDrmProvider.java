/*
 * Adobe implementation of the app's DrmSystem contract: it signs users in, checks whether a book
 * opens without a login prompt, recognises ACSM files and loads the list of Adobe sign-in vendors.
 * Sign-in and book import each defer blocking work onto the io scheduler through a Supplier. They
 * then deliver the resulting DRMErrorType on the Android main thread to a Consumer that dismisses
 * the progress dialog it was given. Vendor lists come either from the authentication service XML,
 * which also fills the shared AdobeDRM lists and is persisted in the background, or from the cache
 * when no fetch succeeds.
 */
package app.drm.adobe;

import app.eula.MathUtils;
import app.metadata.model.FormatMetadata;
import app.device.ids.DialogHost;
import app.download.CreateBookInfosParams;
import app.drm.activation.BookCallback;
import app.drm.activation.DrmSystem;
import app.drm.activation.StoreConfigsTask;
import app.drm.listener.ProgressListener;
import app.drm.vendor.DrmVendorEntry;
import com.trello.rxlifecycle4.LifecycleProvider;
import app.sync.SyncChunkReport;
import app.util.StringBuilders;
import app.util.threads.HttpResponse2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.drm.DrmVendorConfig;
import com.hw.cookie.ebookreader.engine.adobe.AdobeDRM;
import com.hw.cookie.ebookreader.engine.adobe.AdobeDrmActivation;
import com.hw.cookie.ebookreader.engine.adobe.AdobeReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.NetworkUtils;

import app.io.FileUtils;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.io.IOUtils;
import timber.log.Timber;

public class AdobeDrmProvider extends DrmSystem {
    /**
     * Key under which fetched vendor lists are stored by StoreConfigsTask and read back by
     * readCachedConfigs.
     */
    private static final String ADOBE_DRM_SYSTEM_VENDOR_CONFIGS = "ADOBE_DRM_SYSTEM_VENDOR_CONFIGS";
    /**
     * Service whose XML response lists signInMethod elements, one per sign-in vendor.
     */
    private static final String AUTHENTICATION_SERVICE_INFO_URL = "http://adeactivate.adobe.com/adept/AuthenticationServiceInfo";
    /**
     * Last list built by getVendorConfigs: the parsed and sorted entries after a successful fetch,
     * otherwise an empty list.
     */
    public List<DrmVendorEntry> vendorConfigs;

    protected AdobeDrmProvider() {
        super(null, null);
    }

    @Override // app.drm.activation.DrmSystem
    public String describeActivation(Context ctx, DrmActivation activation) {
        // Every activation gets the same title string; the activation argument is not consulted.
        return ctx.getString(R.string.drm_deactivate_account_popup_title);
    }

    @Override // app.drm.activation.DrmSystem
    public void init(BookariApplication app) {
    }

    @Override // app.drm.activation.DrmSystem
    public List<? extends DrmVendorConfig> getConfigs() {
        // Holds whatever getVendorConfigs last assigned after a successful fetch; it is not
        // updated when that method falls back to the cache.
        return AdobeDRM.vendorConfigs;
    }

    @Override // app.drm.activation.DrmSystem
    public String getSystemName() {
        return "ADOBE";
    }

    @Override // app.drm.activation.DrmSystem
    public boolean isAvailable() {
        AdobeDRM.initialize();
        throw null;
    }

    @Override // app.drm.activation.DrmSystem
    public void login(DialogHost host, String user, String password, String vendorId, DrmVendorConfig vendorConfig, Runnable onSuccess) {
        Activity activity = host.getActivity();
        // This dialog is handed to ActivationResultHandler, which dismisses it whatever the
        // outcome.
        MaterialDialog dialog = MathUtils.DialogHelper.showProgressDialog(activity, activity.getString(R.string.please_wait), activity.getString(R.string.activating_drm), true, false);
        // ObservableDefer calls AdeptActivationSupplier only at subscription, so
        // AdobeDRM.authorize runs on the io scheduler, not on the caller's thread. The result is
        // observed on the main thread, where ActivationResultHandler can touch the dialog and the
        // UI. The stream first passes through the transformer from host.getStore().
        new ObservableDefer<>(new AdeptActivationSupplier(user, password, vendorId)).compose(host.getStore()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivationResultHandler(this, host, dialog, user, password, onSuccess), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    @Override // app.drm.activation.DrmSystem
    public boolean canOpenBook(BookInfos bookInfos) {
        // A fresh reader opens the file only to read its error state, and it is closed before the
        // decision so no handle stays open.
        AdobeReader adobeReader = new AdobeReader();
        adobeReader.open(bookInfos.getFilePath());
        RmsdkErrorType errorType = adobeReader.getErrorType();
        adobeReader.close();
        // True unless the reader's error type asks for the login dialog.
        return !errorType.displayLoginDialog();
    }

    @Override // app.drm.activation.DrmSystem
    public boolean acceptsFile(File file) {
        if (!file.exists()) {
            return false;
        }
        try {
            // Acceptance rests on isAcsm inspecting the file. A FileNotFoundException raised
            // there, for example when the file disappears after the exists check, is logged and
            // counts as not accepted.
            return MathUtils.DialogHelper.isAcsm(file);
        } catch (FileNotFoundException e) {
            Log.e("AcsmUtils", StringBuilders.create("").append(e.getMessage()).toString());
            return false;
        }
    }

    @Override // app.drm.activation.DrmSystem
    public DrmActivation activate(Activity activity, DrmActivation drmActivation, Runnable onDone) {
        AdobeDRM.activate(drmActivation);
        throw null;
    }

    @Override // app.drm.activation.DrmSystem
    public CreateBookInfosParams decryptFile(File file, ProgressListener listener) throws DRMException {
        Timber.d("############### We start the fulfillment, Thread = " + Thread.currentThread(), new Object[0]);
        FileUtils.validate(file);
        AdobeDRM.initialize();
        AdobeDRM.progressListener = listener;
        throw null;
    }

    @Override // app.drm.activation.DrmSystem
    public Collection<? extends DrmActivation> getActivations() {
        throw null;
    }

    @Override // app.drm.activation.DrmSystem
    public DrmActivation createActivation(String user, String password) {
        throw null;
    }

    @Override // app.drm.activation.DrmSystem
    public void removeActivation(DrmActivation activation) {
        AdobeDrmActivation adobeActivation = (AdobeDrmActivation) activation;
        throw null;
    }

    @Override // app.drm.activation.DrmSystem
    public Collection<? extends DrmActivation> getPendingActivations() {
        AdobeDRM.loadActivations();
        throw null;
    }

    @Override // app.drm.activation.DrmSystem
    public void importBook(BookInfos bookInfos, Context context, Runnable onDone) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.dialog_processing_message));
        MathUtils.DialogHelper.showDialog(dialog);
        // Deferred so the supplier's work starts only at subscription, on the io scheduler chosen
        // below.
        BookReturnSupplier supplier = new BookReturnSupplier(this, bookInfos);
        Observable observable = new ObservableDefer<>(supplier);
        if (context instanceof LifecycleProvider) {
            observable.compose(((LifecycleProvider) context).bindToLifecycle());
        }
        // Results arrive on the main thread, where DrmErrorHandler dismisses the dialog and then
        // either shows a toast for an error or runs onDone.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DrmErrorHandler(this, dialog, context, onDone), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    @Override // app.drm.activation.DrmSystem
    public void processBooks(BookCallback<BookInfos> callback, SyncChunkReport report, boolean flag) {
    }

    @Override // app.drm.activation.DrmSystem
    public void downloadBook(BookInfos bookInfos, MnoHttpClient.DownloadListener2 listener) {
    }

    @Override // app.drm.activation.DrmSystem
    public DrmInfo adjustDrmInfo(DrmInfo drmInfo) {
        return drmInfo;
    }

    @Override // app.drm.activation.DrmSystem
    public String[] getSupportedExtensions() {
        return new String[]{Mimetypes.ACSM.extension};
    }

    @Override // app.drm.activation.DrmSystem
    public String getActivationId(DrmActivation activation) {
        // The activation's vendor id is looked up in vendorConfigsById, which getVendorConfigs
        // fills keyed by each entry's internalName.
        String activationId = ((AdobeDrmActivation) activation).vendorId;
        Map<String, DrmVendorEntry> entriesByMethod = AdobeDRM.vendorConfigsById;
        DrmVendorEntry vendorEntry;
        // The map stays null until a fetch succeeds, so before that every id, like any unknown id
        // afterwards, yields the empty string rather than null.
        if (entriesByMethod == null) {
            vendorEntry = null;
        } else {
            vendorEntry = entriesByMethod.get(activationId);
        }
        if (vendorEntry != null) {
            return vendorEntry.displayName;
        }
        return "";
    }

    @Override // app.drm.activation.DrmSystem
    public List<? extends DrmVendorConfig> fetchVendorConfigs() {
        return getVendorConfigs(false);
    }

    @Override // app.drm.activation.DrmSystem
    public List<? extends DrmVendorConfig> getVendorConfigs(boolean deactivating) {
        Timber.d("loadDrmVendorConfigs", new Object[0]);
        // A network fetch is tried only when isMobileConnected returns true and the response is
        // successful; otherwise control falls to the cache path below.
        if (NetworkUtils.instance.isMobileConnected()) {
            HttpResponse2 backendVendorsServiceLightweight = MnoHttpClient.getInstance().request(AUTHENTICATION_SERVICE_INFO_URL).query();
            if (backendVendorsServiceLightweight.isSuccessful()) {
                this.vendorConfigs = parseResponsePayloadToDrmVendorEntries(backendVendorsServiceLightweight);
                // The parser returns null only when the response has no body. A body that fails to
                // parse yields an empty list, which still passes this check and replaces the
                // shared lists and the cache with nothing.
                if (this.vendorConfigs != null) {
                    AdobeDRM.initialize();
                    AdobeDRM.vendorConfigs = this.vendorConfigs;
                    Map<String, DrmVendorEntry> entriesByMethod = AdobeDRM.vendorConfigsById;
                    // The id map is created on first use and cleared on later fetches, so ids no
                    // longer listed by the service do not linger.
                    if (entriesByMethod == null) {
                        AdobeDRM.vendorConfigsById = new HashMap<>();
                    } else {
                        entriesByMethod.clear();
                    }
                    for (DrmVendorEntry entry : this.vendorConfigs) {
                        // Entries sharing an internalName overwrite one another, and the last one
                        // in document order wins.
                        AdobeDRM.vendorConfigsById.put(entry.internalName, entry);
                    }
                    // The background store gets its own copy because the next line sorts
                    // vendorConfigs in place, so the cache keeps the service's document order.
                    Schedulers.io().scheduleDirect(new StoreConfigsTask(this, new ArrayList<>(this.vendorConfigs), ADOBE_DRM_SYSTEM_VENDOR_CONFIGS));
                    // AdobeDRM.vendorConfigs was assigned this same list object, so the shared
                    // list ends up sorted by display name too.
                    Collections.sort(this.vendorConfigs, new DrmVendorConfig.DisplayNameComparator());
                    return this.vendorConfigs;
                }
            }
        }
        // On the fallback path the field is reset to an empty list while the returned list comes
        // from the cache, so the two differ here.
        this.vendorConfigs = new ArrayList<>();
        // VendorConfigListType supplies the generic ArrayList<DrmVendorEntry> type needed to read
        // the cached list back.
        return readCachedConfigs(ADOBE_DRM_SYSTEM_VENDOR_CONFIGS, new VendorConfigListType(this).getType());
    }

    private List<DrmVendorEntry> parseResponsePayloadToDrmVendorEntries(HttpResponse2 httpResponse) {
        // A response without a body leaves stream null, and the method then returns null.
        ByteArrayInputStream stream = httpResponse.body != null ? new ByteArrayInputStream(httpResponse.body) : null;
        Document doc = null;
        List<DrmVendorEntry> entries = null;
        if (stream != null) {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DOCTYPE declarations so the response cannot pull in external entities
                documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // the platform parser does not offer this feature
            }
            try {
                // A parse failure is logged and leaves doc null, which produces an empty entry
                // list below rather than null.
                doc = documentBuilderFactory.newDocumentBuilder().parse(new InputSource(stream));
            } catch (Exception e) {
                Timber.e(e);
            } finally {
                int ioState = IOUtils.EOF;
                try {
                    stream.close();
                } catch (IOException e) {
                    // a failed close is ignored
                }
            }
            entries = new ArrayList<>();
            if (doc != null) {
                // getElementsByTagName searches the whole document, so signInMethod elements are
                // collected at any depth and in document order.
                NodeList nl = doc.getElementsByTagName("signInMethod");
                for (int i = 0; i < nl.getLength(); i++) {
                    Node n = nl.item(i);
                    // Each signInMethod element is expected to carry both method and type
                    // attributes; its text content becomes the display name, and every entry is
                    // tagged with the system name ADOBE.
                    String xmlMethod = n.getAttributes().getNamedItem("method").getNodeValue();
                    String xmlType = n.getAttributes().getNamedItem("type").getNodeValue();
                    String xmlDisplayName = n.getTextContent();
                    entries.add(new DrmVendorEntry(xmlMethod, xmlType, xmlDisplayName, "ADOBE"));
                }
            }
        }
        return entries;
    }
}
