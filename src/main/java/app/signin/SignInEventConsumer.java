/*
 * Handles each section of a sign-in response, choosing the work by the item's runtime type. A
 * StoreInfo is saved as a store with its catalogs, and that store is kept in SignInState because
 * the branding, DRM and download handlers read it, so it must arrive before them. Branding updates
 * the splash screen on the UI thread, the DRM items record accounts and import files, a cloud
 * token logs in, and a navigation action runs on the UI thread. The URMS branch blocks the calling
 * thread until its profile sync calls back.
 */
package app.signin;

import app.cloud.login.CloudLoginManager;
import app.db.cursor.SqliteDatabase;
import app.device.ids.DialogHost;
import app.library.tasks.AdobeDrmImporter;
import app.library.tasks.BrandingLoader;
import app.library.tasks.DownloadImporter;
import app.library.tasks.DownloadSession;
import app.library.tasks.LcpDrmImporter;
import app.library.tasks.NavigationHandler;
import app.library.tasks.NavigationTask;
import app.library.tasks.NoDrmImporter;
import app.library.tasks.SplashImageTask;
import app.signin.tasks.UrmsLoginCallback;

import app.util.TaskRunner;

import app.metadata.cache.BaseDao;
import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.query.RowMapper2;
import app.annotation.DrmAccountDao;
import app.model2.BookInfo;
import app.model2.StoreDrmAccount;
import app.annotation.service.StoreManager;
import app.annotation.service.StoreSource;

import app.drm.adobe.AdobeDrmProvider;
import drm.urms.ShowDialogRunnable;
import app.drm.sync.UrmsDrmSystem;

import app.util.StringChecks;

import app.opds.catalog.CatalogRepository;
import app.opds.model.OpdsItem;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.base.MoreObjects;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.android.appinvite.model.AdobeDrmSignin;
import com.ixrovel.android.appinvite.model.BrandingInfo;
import com.ixrovel.android.appinvite.model.CloudSigninToken;
import com.ixrovel.android.appinvite.model.LcpDrmSignin;
import com.ixrovel.android.appinvite.model.NavigationAction;
import com.ixrovel.android.appinvite.model.NoDrmDownloads;
import com.ixrovel.android.appinvite.model.SplashScreen;
import com.ixrovel.android.appinvite.model.StoreInfo;
import com.ixrovel.android.appinvite.model.UrmsDrmSignin;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.drm.urms.UrmsDrmVendorConfig;
import com.ixrovel.opds.model.OpdsType;
import com.seldero.cgp.sample.store.UrmsStoreService;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class SignInEventConsumer implements Consumer<Object> {

    public final SignInState state;

    public SignInEventConsumer(SignInState state) {
        this.state = state;
    }

    @Override
    public final void accept(Object item) {
        SignInState signInState = state;
        Timber.d(">>> onNext: " + item);
        if (item instanceof StoreInfo) {
            BookariApplication app = signInState.app;
            CatalogRepository catalogs = app.getCatalogRepository();
            StoreSource storeSource = app.getStoreSource();
            StoreInfo info = (StoreInfo) item;
            int uuid = info.getUuid();
            StoreManager storeManager = (StoreManager) storeSource;
            // Looking up by uuid makes a repeated sign-in update the existing store row instead of
            // adding another; when none exists, the fields are filled into a blank BookInfo.
            BookInfo store = storeManager.storeDao.getStoreByUuid(uuid);
            if (store == null) {
                store = new BookInfo();
            }
            // Every field is overwritten from the response, uuid included, so a new store has its
            // key set before it is saved.
            store.name = info.getName();
            store.description = info.getDescription();
            store.logoUrl = info.getLogo();
            store.logoUrlDarkBg = info.getLogoDarkBg();
            store.url = info.getUrl();
            store.uuid = info.getUuid();
            store.logoInBookshelf = info.isLogoInBookshelf();
            // The catalog lookups below read store.id only after this save.
            storeManager.saveStore(store);
            String featuredBooksOpdsUrl = info.getFeaturedBooksOpdsUrl();
            OpdsType galleryType = OpdsType.GALLERY;
            // The featured-books URL becomes a GALLERY catalog for this store only if no catalog
            // with the same store, URL and type exists, so signing in again does not duplicate it;
            // a URL that hasLength rejects is skipped.
            if (StringChecks.hasLength(featuredBooksOpdsUrl)) {
                Integer storeId = store.id;
                if (catalogs.database.findByUriAndCategory(storeId, featuredBooksOpdsUrl, galleryType) == null) {
                    OpdsItem catalog = new OpdsItem(store.name, featuredBooksOpdsUrl);
                    catalog.type2 = galleryType;
                    catalog.priority = 100;
                    catalog.storeId = store.id;
                    catalogs.saveCatalog(catalog);
                }
            }
            // The store URL is registered the same way as a CATALOG entry; since type is part of
            // the lookup, one URL can exist once as GALLERY and once as CATALOG.
            String url = info.getUrl();
            OpdsType catalogType = OpdsType.CATALOG;
            if (StringChecks.hasLength(url)) {
                Integer storeId = store.id;
                if (catalogs.database.findByUriAndCategory(storeId, url, catalogType) == null) {
                    OpdsItem catalog = new OpdsItem(store.name, url);
                    catalog.type2 = catalogType;
                    catalog.priority = 100;
                    catalog.storeId = store.id;
                    catalogs.saveCatalog(catalog);
                }
            }
            // Branding, DRM and download items that follow build their helpers from this store.
            signInState.store = store;
        } else if (item instanceof BrandingInfo) {
            BrandingLoader branding = new BrandingLoader(signInState.app, signInState.activity, signInState.store);
            BrandingInfo info = (BrandingInfo) item;
            SplashScreen splashScreen = info.getSplashScreen();
            if (splashScreen != null) {
                // Color.parseColor accepts strings such as "#FF0000" and throws
                // IllegalArgumentException on an unknown one, which leaves accept before anything
                // is posted.
                int bgColor = Color.parseColor(splashScreen.getBgColor());
                // Views are only looked up here; SplashImageTask changes them on the UI thread.
                ViewGroup background = (ViewGroup) branding.activity.findViewById(R.id.background);
                ImageView backgroundImage = (ImageView) branding.activity.findViewById(R.id.background_image);
                branding.activity.runOnUiThread(new SplashImageTask(branding, background, bgColor, splashScreen, backgroundImage));
            }
            // The home gallery catalog is added whether or not the branding carries a splash
            // screen.
            branding.addCatalog(branding.entry, info.getHomeOpdsUrl(), OpdsType.HOME_GALLERY);
        } else if (item instanceof UrmsDrmSignin) {
            DownloadSession session = new DownloadSession(signInState.app, signInState.activity, signInState.dialog, signInState.store);
            UrmsDrmSignin signin = (UrmsDrmSignin) item;
            Timber.d("processDrmSignin: signin to URMS");
            // An incomplete sign-in is logged and skipped without an error, so the stream moves on
            // to the next item.
            if (!signin.isValid()) {
                Timber.d("processDrmSignin: urmsDrmSignin is incomplete");
            } else {
                BookInfo store = session.entry;
                Integer storeId;
                // With no saved store the account is keyed with a null store id.
                if (store != null) {
                    storeId = store.id;
                } else {
                    storeId = null;
                }
                StoreSource storeSource = session.store;
                DRM drm = DRM.URMS;
                String storeName = signin.getStoreName();
                String username = signin.getUsername();
                DrmAccountDao accountDao = ((StoreManager) storeSource).storeCache;
                Database database = accountDao.database;
                // The row mapper is created on first use and then kept on the DAO for later
                // queries.
                if (accountDao.accountQuery == null) {
                    accountDao.accountQuery = new DrmAccountDao.DrmAccountMapper();
                }
                RowMapper2<StoreDrmAccount> rowMapper = accountDao.accountQuery;
                // These bind ?1 to ?4 in order: DRM id, vendor taken from the store name,
                // username, store id.
                Object[] queryArgs = {drm.id, storeName, username, storeId};
                StoreDrmAccount account = ((SqliteDatabase) database)
                        .queryObject("SELECT m.id as id,  m.drm as drm, m.drm_vendor as drm_vendor, m.username as username, m.store_id as store_id, m.drm_license_ids as drm_license_ids  FROM store_drm_account m WHERE m.drm = ?1 AND m.drm_vendor = ?2 AND m.username = ?3 AND m.store_id = ?4",
                        rowMapper, queryArgs);
                Timber.d("processDrmSignin, storeDrmAccount from DB: " + account);
                // With no match a new account is built; a found one keeps its id, which later
                // selects update over insert.
                if (account == null) {
                    account = new StoreDrmAccount();
                }
                account.drm = drm;
                account.drmVendor = signin.getStoreName();
                account.username = signin.getUsername();
                // Missing ccids become an empty list, so the JSON column always holds an array: []
                // for none, or ["a","b"] for two ids.
                List licenseIds = account.drmLicenseIdsList = MoreObjects.firstNonNull(signin.getCcids(), Collections.emptyList());
                account.drmLicenseIds = StoreDrmAccount.GSON.toJson(licenseIds, StoreDrmAccount.STRING_LIST_TYPE);
                account.storeId = storeId;
                BaseDao dao = ((StoreManager) session.store).storeCache;
                // A new account is inserted and takes the generated row id as accountId; if no key
                // comes back, accountId stays null.
                if (account.accountId == null) {
                    GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
                    Database insertDb = dao.database;
                    Object[] insertArgs = {account.drm.id, account.drmVendor, account.username, account.storeId, account.drmLicenseIds};
                    ((SqliteDatabase) insertDb)
                            .insert("store_drm_account",
                            "INSERT INTO store_drm_account (drm, drm_vendor, username, store_id, drm_license_ids)  VALUES (?1, ?2, ?3, ?4, ?5)",
                            keyHolder, insertArgs);
                    if (keyHolder.getKey() != null) {
                        account.accountId = Integer.valueOf(keyHolder.getKey().intValue());
                    }
                } else {
                    // An existing row is rewritten in full and matched by id, bound as ?6.
                    Database updateDb = dao.database;
                    Object[] updateArgs = {account.drm.id, account.drmVendor, account.username, account.storeId, account.drmLicenseIds, account.accountId};
                    ((SqliteDatabase) updateDb)
                            .update("store_drm_account",
                            "UPDATE store_drm_account SET drm = ?1, drm_vendor = ?2, username = ?3, store_id = ?4, drm_license_ids = ?5 WHERE id = ?6",
                            updateArgs);
                }
                Timber.d("processDrmSignin, storeDrmAccount saved: " + account);
                UrmsDrmSystem urms = (UrmsDrmSystem) session.application.getDrmManager().systemFor(drm);
                String accessToken = signin.getAccessToken();
                String authToken = signin.getAuthToken();
                DialogHost host = session.activity;
                MaterialDialog dialog = session.progressDialog;
                String urmsUsername = signin.getUsername();
                String urmsStoreName = signin.getStoreName();
                UrmsLoginCallback loginCallback = new UrmsLoginCallback(session);
                // The cancelled flag is cleared so a cancel left from an earlier run does not stop
                // this sign-in.
                urms.setCancelled(false);
                // The account name joins username and store name with @, so username u1 in store
                // s1 gives u1@s1.
                String accountName = urmsUsername + "@" + urmsStoreName;
                // A profile is created only when no activation exists for this vendor and user:
                // the progress dialog is shown on the UI thread first, and the vendor config
                // supplies the store URL for the service bound to the account name.
                if (urms.findActivation(new DrmInfo(drm, urmsStoreName, urmsUsername, null)) == null) {
                    Activity activity = host.getActivity();
                    activity.runOnUiThread(new ShowDialogRunnable(dialog, host));
                    UrmsDrmVendorConfig config = (UrmsDrmVendorConfig) urms.findVendorConfig(urmsStoreName);
                    UrmsStoreService storeService = UrmsStoreService.getActive(activity, accountName);
                    storeService.setStoreUrl(config.getStoreUrl());
                    urms.createProfile(accessToken, authToken, host, dialog, urmsUsername, accountName, storeService, loginCallback, false, false, false);
                }
                // Wait until the profile sync has reported back.
                CountDownLatch latch = new CountDownLatch(1);
                // The latch, counted from one, goes into the session's DownloadCallback; await has
                // no timeout, so this thread waits until that callback counts it down.
                urms.syncProfile(session.new DownloadCallback(urms, latch), new TaskRunner(), true);
                try {
                    // An interrupt ends the wait early and is only logged.
                    latch.await();
                } catch (InterruptedException e) {
                    Timber.e(e, "process");
                }
            }
        } else if (item instanceof LcpDrmSignin) {
            // LCP files are imported right away with no account step, using the store saved by an
            // earlier StoreInfo item.
            DownloadImporter importer = new LcpDrmImporter(signInState.app, signInState.activity, signInState.store);
            LcpDrmSignin signin = (LcpDrmSignin) item;
            Timber.d("processDrmSignin: download LCP files");
            importer.importDownloads(signin.getFiles());
        } else if (item instanceof AdobeDrmSignin) {
            AdobeDrmImporter importer = new AdobeDrmImporter(signInState.app, signInState.activity, signInState.store);
            AdobeDrmSignin signin = (AdobeDrmSignin) item;
            if (StringChecks.hasLength(signin.getUsername()) && StringChecks.hasLength(signin.getVendorId())) {
                AdobeDrmProvider provider = (AdobeDrmProvider) importer.application.getDrmManager().systemFor(DRM.ADOBE);
                signin.getVendorId();
                signin.getUsername();
                Objects.requireNonNull(provider);
                throw null;
            }
            // When the username or vendor id lacks length, the files are imported with no account
            // step.
            importer.importDownloads(signin.getFiles());
        } else if (item instanceof NoDrmDownloads) {
            // Files without DRM go straight to the importer.
            new NoDrmImporter(signInState.app, signInState.activity, signInState.store).importDownloads(((NoDrmDownloads) item).getFiles());
        } else if (item instanceof CloudSigninToken) {
            BookariApplication app = signInState.app;
            MnoActivity activity = signInState.activity;
            CloudSigninToken token = (CloudSigninToken) item;
            // Cloud login runs only when both email and token have length; all other login
            // arguments are passed as null or false.
            if (StringChecks.hasLength(token.getEmail()) && StringChecks.hasLength(token.getCloudToken())) {
                Timber.d("processCloudSigninToken: login to cloud");
                new CloudLoginManager(activity, app.delegate, null, false)
                        .login(null, null, null, null, null, null, token.getEmail(), null, token.getCloudToken(), false);
            }
        } else if (item instanceof NavigationAction) {
            // The handler receives the whole response stored by ResponseItemsMapper, and the
            // action runs on the UI thread.
            NavigationHandler navigationHandler = new NavigationHandler(signInState.app, signInState.activity, signInState.response);
            NavigationAction action = (NavigationAction) item;
            navigationHandler.activity.runOnUiThread(new NavigationTask(navigationHandler, action));
        }
        // Reached for every item, including types no branch matches, which are only logged.
        Timber.d("<<< onNext: " + item);
    }
}
