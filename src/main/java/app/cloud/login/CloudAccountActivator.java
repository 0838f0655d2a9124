/*
 * Reacts to the cloud account being turned on or off by forwarding each event to an optional
 * delegate listener. On activation it also requests a background sync of the cloud service and
 * picks the folder to sync from the locally stored folder records. A remembered external folder is
 * reused if it still exists. Otherwise it takes the first folder after sorting with
 * RankComparator, once each folder's document count has been rolled up from its subfolders. The
 * chosen folder's name is saved as the sync folder in the application's preferences.
 */
package app.cloud.login;

import app.cloud.CloudServiceBase;
import app.metadata.model.MetadataItem;
import app.cache.synchro.GenericDocumentService;
import app.eula.MathUtils.DialogHelper;
import app.eula.LocalBookManager;
import app.library.request.DeviceInfo;
import app.prefs.SharedPrefsStoreFactory;
import app.reader.services.ReaderServices;
import app.annotation.service.BookInfosRepository;
import app.sync.CloudAccountListener;
import app.cloud.ui.sort.RankComparator;

import android.content.Context;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.android.library.BookariApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

public class CloudAccountActivator implements CloudAccountListener {
    public final Context context;
    public final CloudAccountListener delegate;
    public final CloudServiceBase settings;
    public final BookInfosRepository folderStore;
    public final boolean fromLogin;

    public CloudAccountActivator(
            CloudAccountListener delegate,
            Context aContext,
            ReaderServices session,
            boolean fromLogin) {

        this.delegate = delegate;
        this.context = aContext;
        folderStore = session.getProgressTracker();
        settings = session.getPrinter();
        this.fromLogin = fromLogin;
    }

    @Override
    public void onActivateCloudAccount() {
        // The delegate is told before any sync or folder work, so it has already run even if the
        // folder selection below throws.
        if (delegate != null) {
            delegate.onActivateCloudAccount();
        }
        // Requests a background sync limited to the BOOKARI_CLOUD service type, before the sync
        // folder below is chosen and saved.
        com.ixrovel.android.cloud.services.BackgroundSyncService.requestSync(context.getApplicationContext(), false,
                Collections.singleton(com.ixrovel.android.cloud.services.SyncServiceType.BOOKARI_CLOUD), false);

        BookInfosRepository repository = folderStore;
        String path2 = ((SharedPrefsStoreFactory) settings.preferences.prefs).preferences.getString("oldSyncFolder", null);
        // Relies on the repository being a GenericDocumentService; any other implementation fails
        // here with a ClassCastException.
        GenericDocumentService sqlRepository = (GenericDocumentService) repository;
        Collection documents = sqlRepository.getDocumentsOfType(TypeMetadata.FOLDER);
        // Copied into a mutable list because a placeholder root may be appended and the list may
        // be sorted later.
        List<MetadataItem> folders = new ArrayList<MetadataItem>(documents);
        MetadataItem rootFolder = null;
        if (path2 != null) {
            Iterator<MetadataItem> iterator = folders.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                MetadataItem folder = iterator.next();
                if (path2.equals(folder.name) && StringUtils.startsWith(folder.name, "ext://")) {
                    rootFolder = folder;
                    break;
                }
            }
        }
        String[] roots = new String[folders.size()];
        for (int i = 0; i < folders.size(); i++) {
            roots[i] = folders.get(i).name;
        }
        // The longest prefix shared by all folder names, e.g. /books/a/ and /books/b/ give
        // /books/; with no folders or nothing shared it is blank, and the install directory is
        // used instead.
        String root = StringUtils.getCommonPrefix(roots);
        if (StringUtils.isBlank(root)) {
            root = DeviceInfo.getInstance().getInstallDirectory();
        }
        boolean rootMissing = true;
        Iterator<MetadataItem> iterator = folders.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            MetadataItem folder = iterator.next();
            // Sets each folder's direct document count from the link count in the metadata cache,
            // before any roll-up.
            folder.documentCount = sqlRepository.metadataStore.metadataCache.countLinks(folder);
            if (folder.name.equals(root)) {
                rootMissing = false;
            }
        }
        // If no folder is exactly the common root, a placeholder with id -1 and no documents is
        // appended; this also means the list always holds at least one folder from here on.
        if (rootMissing) {
            MetadataItem rootFolder1 = MetadataItem.create(TypeMetadata.FOLDER, root);
            rootFolder1.documentCount = 0;
            rootFolder1.id = -1;
            folders.add(rootFolder1);
        }
        Map<String, MetadataItem> pathToFolders = new HashMap<String, MetadataItem>();
        // Totals are built in a separate map so each folder adds its own direct count, not a
        // partly summed one; folders sharing a name leave only the last one in pathToFolders.
        Map<MetadataItem, Integer> originalDocumentCounts = new HashMap<MetadataItem, Integer>();
        for (MetadataItem folder : folders) {
            pathToFolders.put(folder.name, folder);
            originalDocumentCounts.put(folder, folder.documentCount);
        }
        // Add each folder's document count to every ancestor folder.
        for (MetadataItem folder : folders) {
            String path = folder.name;
            // A name without any slash has no ancestors to add to.
            if (path.indexOf('/') == -1) {
                continue;
            }
            int docCount = folder.documentCount;
            int lastIndex = 0;
            while (true) {
                // Each search starts one past the last slash, so a slash at index 0 never marks a
                // parent, and a slash in the final position ends the walk. Example: /a/ with 2
                // documents and /a/b/ with 3; for /a/b/ the slash at index 2 gives parent /a/,
                // raised to 5, and the slash at index 4 is last, so /a/b/ stays at 3.
                lastIndex = path.indexOf('/', lastIndex + 1);
                if (lastIndex == -1 || lastIndex >= path.length() - 1) {
                    break;
                }
                // Parents are looked up by the prefix including its trailing slash, so only
                // folders stored with a trailing slash receive counts.
                MetadataItem parentFolder = pathToFolders.get(path.substring(0, lastIndex + 1));
                if (parentFolder != null) {
                    originalDocumentCounts.put(parentFolder, originalDocumentCounts.get(parentFolder) + docCount);
                }
            }
        }
        for (MetadataItem folder : folders) {
            folder.documentCount = originalDocumentCounts.get(folder);
        }
        // The size check always passes because the list is never empty here, so rootFolder is set
        // whenever no remembered folder matched.
        if ((rootFolder == null) && (folders.size() > 0)) {
            Collections.sort(folders, new RankComparator(null));
            rootFolder = folders.get(0);
        }
        // The name is saved through the application's own service object, not through the settings
        // field taken from the session.
        CloudServiceBase appSettings = BookariApplication.instance.getPrinter();
        String rootName = rootFolder.name;
        appSettings.preferences.setSyncFolder(rootName);
        if (fromLogin) {
            String tag = LocalBookManager.class.getSimpleName();
        }
    }

    @Override
    public void onDisableCloudAccount() {
        // Disabling only forwards the event; no sync or folder work happens here.
        if (delegate != null) {
            delegate.onDisableCloudAccount();
        }
    }
}
