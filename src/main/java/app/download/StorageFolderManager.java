package app.download;

import app.annotation.service.BookInfosRepository;
import app.cache.synchro.GenericDocumentService;
import app.cover.CoverCache;
import app.cover.CoverStore;
import app.query.Database;
import app.db.cursor.SqliteDatabase;
import app.files.Logger2;
import app.metadata.cache.MetadataDao;
import app.metadata.model.MetadataItem;
import app.ui.AndroidUtils;
import android.content.SharedPreferences;
import android.util.Log;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Handles folder renaming (extract external path, rename library folders, and prefs).
 * Plus there is some cover migration involved...
 */
public class StorageFolderManager {

  public final BookInfosRepository library;
  public final SharedPreferences prefs;

  public StorageFolderManager(BookInfosRepository library, CoverCache coverCache, SharedPreferences prefs) {
    this.library = library;
    this.prefs = prefs;
  }

  public void migrateFolders() {
    // "/mnt/sdcard/" is used when no root is stored, and a trailing slash is always added before
    // comparing.
    String externalPath = AndroidUtils.ensureTrailingSlash(prefs.getString("externalStorage", "/mnt/sdcard/"));
    String deviceId = AndroidUtils.getDeviceId();

    // don't migrate if the external path is the same as the deviceId
    if (!deviceId.equals(externalPath)) {
      List<String> pathsToMigrate = Collections.singletonList(externalPath);

      try {
        // If the configured root is a link, both spellings are migrated. For example,
        // "/mnt/sdcard/" with a canonical path of "/storage/x" gives the list ["/mnt/sdcard/",
        // "/storage/x"].
        if (!externalPath.equals(AndroidUtils.ensureTrailingSlash(new File(externalPath).getCanonicalPath()))) {
          pathsToMigrate = Arrays.asList(externalPath, new File(externalPath).getCanonicalPath());
        }
      } catch (IOException e) {
        // If the canonical path cannot be read, only the configured spelling is migrated.
        Log.e("AndroidLibDataManager", "Error when trying to access canonical path of " + externalPath + ", " + e.getMessage());
      }

      // update path in metadata
      Collection<MetadataItem> metadatas = ((GenericDocumentService) this.library).getDocumentsOfType(TypeMetadata.FOLDER);
      for (String externalStorage : pathsToMigrate) {
        for (MetadataItem metadata : metadatas) {
          // Stays true unless a book now on disk cannot be found under the device-id path.
          boolean folderEmpty = true;
          for (Integer documentId : (Collection<Integer>) ((GenericDocumentService) library).getDocumentIds(metadata)) {
            BookInfos document = (BookInfos) ((GenericDocumentService) library).getDocument(documentId);
            // A metadata link to a missing document is skipped, so it does not block the rename.
            if (document == null) {
              Log.w("AndroidLibDataManager", "The 'document_metadata' table probably contains a reference to a document with id=" + documentId + ", which is not in the 'document' table. Ignoring it.");
              continue;
            }
            boolean isExternalBook = document.existsOnDisk();
            File externalBook = new File(document.getFilePath().replaceFirst(externalStorage, deviceId));
            // Only books that exist now but are missing at the new path stop the rename; books
            // already off disk are ignored.
            if (isExternalBook && !externalBook.exists()) {
              // an existing book is not found under the new path: keep the folder name
              folderEmpty = false;
              break;
            }
          }
          if (folderEmpty) {
            String newName = metadata.name.replaceFirst(externalStorage, deviceId);
            String separator = File.separator;
            if (!newName.endsWith(separator)) newName += separator;

            if (!metadata.name.equals(newName)) {
              ((GenericDocumentService) library).renameMetadata(metadata, metadata.name.replaceFirst(externalStorage, "ext://"));
            }
          }
        }
      }

      // update covers and save them
      for (String externalStorage : pathsToMigrate) {
        try {
          File folder = new File(externalStorage);
          File coverFolderOld = new File(CoverStore.cacheDirectory, folder.getAbsolutePath());
          File newFolder = new File(deviceId);
          // Covers are copied, not moved, so the old cache tree stays. A missing source folder or
          // a copy error is logged, and the next path is still tried.
          FileUtils.copyDirectory(coverFolderOld, new File(CoverStore.cacheDirectory, newFolder.getAbsolutePath()));
        } catch (IOException e) {
          Log.e("AndroidLibDataManager", "Copy failed: " + e.getMessage());
        }
      }

      // get syncFolder and if it's the same path as oldpath, update it with new path
      String syncFolder = prefs.getString("syncFolder", null);

      if (syncFolder != null) {
        for (String externalStorage : pathsToMigrate) {
          if (syncFolder.startsWith(externalStorage)) {
            prefs.edit().putString("syncFolder", syncFolder.replaceFirst(externalStorage, "ext://")).apply();
            break;
          }
        }
      }
    }
    // set external value to match sdcard root
    if (!StringUtils.equals(deviceId, prefs.getString("externalStorage", null))) {
      prefs.edit().putString("externalStorage", deviceId).apply();
    }
  }

  /**
   * Normalizes the storage prefs and the stored names of folders that have at least one document
   * linked. Each step is logged as a labelled split.
   */
  public void updateFolders() {
    Logger2 l = new Logger2("StorageManager", "updateFolders");

    String external = prefs.getString("externalStorage", null);
    l.addSplit(("external: " + external));
    if (external != null) {
      // Stored back with a trailing slash so that later prefix checks match whole folder names.
      prefs.edit().putString("externalStorage", AndroidUtils.ensureTrailingSlash(external)).apply();
    }
    l.addSplit(("external"));
    String syncFolder = prefs.getString("syncFolder", null);
    l.addSplit(("syncFolder" + syncFolder));
    if (syncFolder != null) {
      // "ext:/" is changed to the two-slash form; any other value only gets a trailing slash.
      String normalizeDirectory = syncFolder.equals("ext:/") ? "ext://" : AndroidUtils.ensureTrailingSlash(syncFolder);
      l.addSplit(("normalizeDirectory: " + normalizeDirectory));
      prefs.edit().putString("syncFolder", normalizeDirectory).apply();

      AndroidUtils.ensureTrailingSlash(normalizeDirectory);
      l.addSplit(("put and commit"));
    }
    l.addSplit(("syncFolder"));
    // folders referenced by at least one document
    TypeMetadata folderType = TypeMetadata.FOLDER;
    MetadataDao metadataDao = ((GenericDocumentService) library).metadataStore;
    Database database = metadataDao.database;
    // expandTableNames replaces the @@name@@ placeholders, and ?1 is bound to the folder type id.
    // The join with DISTINCT returns each linked folder only once.
    String sql = metadataDao.expandTableNames("SELECT  DISTINCT m.id as id,  m.type as type, m.name as name, m.icon as icon,  m.created as created, m.uuid as uuid, m.revision as revision, m.state as state  FROM @@document_metadata@@ l  JOIN @@metadata@@ m  ON m.id = l.metadata_id  WHERE m.type = ?1");
    MetadataDao.CachedMetadataLoader mapper = metadataDao.new CachedMetadataLoader(null, true);
    Object[] args = {folderType.id};
    List folders = ((SqliteDatabase) database).queryList(sql, mapper, args);
    l.addSplit(("getUsedMetadatas"));

    String deviceRoot = AndroidUtils.getDeviceId();
    l.addSplit(("nb folders: " + folders.size()));
    // update path in metadata
    for (MetadataItem metadata : (List<MetadataItem>) folders) {

      if (metadata.name.startsWith("ext:/") && !metadata.name.startsWith("ext://")) {
        ((GenericDocumentService) library).renameMetadata(metadata, metadata.name.replaceFirst("ext:/", "ext://"));
      }

      if (metadata.name.startsWith("ext://")) {
        File folder = new File(metadata.getTitle());
        // Only a folder whose title does not resolve to a directory is touched, and only when the
        // device-rooted path does exist.
        if (!folder.exists() || !folder.isDirectory()) {
          String newName = metadata.name.replaceFirst("ext://", deviceRoot);
          folder = new File(newName);
          if (folder.exists() && folder.isDirectory()) {
            String storedName = AndroidUtils.ensureTrailingSlash(newName);
            if (StringUtils.startsWith(storedName, AndroidUtils.getDeviceId())) {
              storedName = storedName.replaceFirst(AndroidUtils.getDeviceId(), "ext://");
            }
            ((GenericDocumentService) library).renameMetadata(metadata, storedName);
          }
        }
      }
    }
    l.addSplit(("folder loop"));
  }

}
