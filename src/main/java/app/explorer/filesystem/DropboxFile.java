/*
 * Presents one Dropbox entry as a read-only remote FileEntry, wrapping the SDK metadata together
 * with the manager whose client makes the API calls. A folder's contents are fetched with
 * listFolder on the first listChildren call, turned into child entries by wrapEntries with this
 * entry as their parent, and kept in the children field for later calls. An entry with null
 * metadata and no parent stands for the root: it is treated as a directory and its path is the
 * empty string. cacheTemporaryLink fetches a temporary download link once and stores it in
 * cachedLink.
 */
package app.explorer.filesystem;

import app.eula.MathUtils;
import app.dropbox.DropboxManager;
import app.shared.format.dates.DateFormats;

import android.content.Context;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DropboxFile implements FileEntry {
    public final DropboxManager client;
    public final DropboxFile parent;
    public final Metadata metadata;
    public final String name;
    public final DateFormats dateFormat = DateFormats.getInstance();

    public List<FileEntry> children;

    public String cachedLink;

    public DropboxFile(DropboxManager client, DropboxFile parent, Metadata metadata, String name) {
        this.client = client;
        this.parent = parent;
        this.metadata = metadata;
        this.name = name;
    }

    // Crée une entrée voisine du parent, qui reprend ses métadonnées et ses enfants
    @Override
    public FileEntry child(String name) {
        // The new entry takes the grandparent as its parent and is given the parent's own children
        // list, so both entries hold the same list object.
        DropboxFile parent = this.parent != null ? this.parent.parent : null;
        DropboxFile sibling = new DropboxFile(client, parent, this.parent.metadata, name);
        sibling.children = this.parent.children;
        return sibling;
    }

    @Override
    public FileEntry parent() {
        return parent;
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public String path() {
        // The root folder has no metadata: Dropbox names it by the empty path
        return metadata != null ? metadata.getPathLower() : "";
    }

    @Override
    public String displayPath() {
        return path();
    }

    @Override
    public boolean isDirectory() {
        // The root is built with no parent, so it counts as a directory even though it has no
        // FolderMetadata.
        return metadata instanceof FolderMetadata || parent == null;
    }

    @Override
    public List<FileEntry> listChildren() {
        // Once listed, the folder is never fetched again. If the call throws, children stays null:
        // this call returns null and the next call tries again.
        if (children == null) {
            try {
                children = wrapEntries(client, client.client.files().listFolder(path()).getEntries(), this);
            } catch (DbxException e) {
                Log.e("DropboxFileSystemProxy", "" + e.getMessage(), e);
            }
        }
        return children;
    }

    /**
     * Each child takes its display name from its metadata. A null entries list gives an empty
     * list, not null.
     */
    public static List<FileEntry> wrapEntries(DropboxManager client, List<Metadata> entries, DropboxFile parent) {
        List<FileEntry> wrappedEntries = new ArrayList<>();
        if (entries != null) {
            for (Metadata entry : entries) {
                wrappedEntries.add(new DropboxFile(client, parent, entry, entry.getName()));
            }
        }
        return wrappedEntries;
    }

    @Override
    public boolean isRemote() {
        return true;
    }

    @Override
    public boolean isFile() {
        return !isDirectory();
    }

    @Override
    public String getName() {
        // getName prefers the metadata name and falls back to the name given at construction.
        // shortName always returns the constructor name.
        return metadata != null ? metadata.getName() : name;
    }

    @Override
    public String shortName() {
        return name;
    }

    @Override
    public String describe(Context context) {
        String size = "";
        // Only files get a description; folders and the root return "".
        if (this.metadata instanceof FileMetadata) {
            StringBuilder builder = new StringBuilder();
            FileMetadata fileMetadata = (FileMetadata) this.metadata;
            if (fileMetadata.getClientModified() != null) {
                Date clientModified = fileMetadata.getClientModified();
                // A date whose time is zero adds nothing here, but the " - " separator is still
                // appended, so the text starts with " - " before the size.
                builder.append(clientModified != null && clientModified.getTime() != 0 ? dateFormat.getDateTimeFormat(3, 3).format(clientModified) : "");
                builder.append(" - ");
            }

            builder.append(MathUtils.DialogHelper.formatFileSize(context, fileMetadata.getSize()));
            size = builder.toString();
        }
        return size;
    }

    /**
     * The link is fetched at most once while it succeeds. On failure cachedLink stays null, so the
     * next call tries again.
     */
    public void cacheTemporaryLink() {
        if (cachedLink == null) {
            String link;
            try {
                link = client.client.files().getTemporaryLink(metadata.getPathLower()).getLink();
            } catch (DbxException e) {
                Log.e("DropboxManager", "" + e.getMessage(), e);
                link = null;
            }
            cachedLink = link;
        }
    }

    @Override
    public String toString() {
        return "DropboxFileSystemProxy: " + path() + ", " + (metadata != null ? metadata.getClass() : null) + ", " + metadata;
    }
}
