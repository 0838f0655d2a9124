/*
 * A document backed by a file on disk, located by a folder path plus a file name. Setting the
 * folder path also derives folderKey through FolderMetadata2.identityCodec. Setting the full path
 * also records the folder as FOLDER metadata, so path and metadata stay in step. Once a folder key
 * exists, incoming FOLDER metadata rewrites the folder path instead of being merged as an ordinary
 * entry. Equality and hashing combine the absolute file path, the title and the id.
 */
package app.cache.document;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.DocumentType;

import app.io.FileUtils;
import app.metadata.model.FolderMetadata2;
import app.metadata.model.MetadataItem;
import app.bookinfos.util.BookInfosUtil;
import org.apache.commons.lang3.StringUtils;
import app.files.LocaleUtils;

import java.io.File;
import java.util.Collection;

public abstract class FileDocument extends AbstractDocument {
    public String fileName, folderPath;
    /**
     * -1 means not read yet; getFileSize fills it from File.length on the first call and caches
     * it. A missing file gives 0, which is cached as well.
     */
    public long fileSize = -1;

    public String folderKey;

    public FileDocument(DocumentType type) {
        super(type);
    }

    public boolean existsOnDisk() {
        return FileUtils.exists(getFile());
    }

    public File getFile() {
        return new File(folderPath, fileName);
    }

    public String getFilePath() {
        return getFile().getAbsolutePath();
    }

    public Long getFileSize() {
        if (fileSize == -1) fileSize = getFile().length();
        return fileSize;
    }

    public final void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
        // folderKey is derived here, so assigning folderPath directly would leave the key out of
        // step with the path.
        folderKey = FolderMetadata2.identityCodec.toStorage(folderPath);
    }

    public final void setFilePath(String filePath) {
        File file = new File(filePath);
        this.fileName = file.getName();
        setFolderPath(file.getParent());
        // Example: /books/a.epub gives fileName a.epub, folderPath /books, and FOLDER metadata
        // /books.
        setMetadata(MetadataItem.create(TypeMetadata.FOLDER, folderPath));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        final FileDocument other = (FileDocument) obj;
        // Objects of different classes are never equal; otherwise absolute path, title and id must
        // all match, compared null-safely.
        if (!BookInfosUtil.equalsNullSafe(this.getFilePath(), other.getFilePath())) return false;
        if (!BookInfosUtil.equalsNullSafe(this.title, other.title)) return false;
        if (!BookInfosUtil.equalsNullSafe(this.id, other.id)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Folds the same three fields that equals compares, with multiplier 97, so equal documents
        // hash alike.
        hash = 97 * hash + LocaleUtils.hashOf(this.getFilePath());
        hash = 97 * hash + LocaleUtils.hashOf(this.title);
        hash = 97 * hash + LocaleUtils.hashOf(this.id);
        return hash;
    }

    @Override
    public void setMetadataCollection(TypeMetadata metadataType, Collection<MetadataItem> collection) {
        // Only once a folder key exists, a non-empty FOLDER collection moves the folder path to
        // its first item's title before the parent stores the collection.
        if (metadataType == TypeMetadata.FOLDER
                && StringUtils.isNotEmpty(folderKey)
                && collection.size() > 0)
            setFolderPath(collection.iterator().next().getTitle());

        super.setMetadataCollection(metadataType, collection);
    }

    @Override
    public void addMetadataEntry(MetadataItem metadataItem) {
        if (metadataItem == null) return;
        // With a folder key present, a FOLDER entry resets the path and is stored through
        // setMetadata rather than added. Without a key, it goes to the parent like any other type.
        if (metadataItem.type == TypeMetadata.FOLDER
                && StringUtils.isNotEmpty(folderKey)) {
            setFolderPath(metadataItem.getTitle());
            setMetadata(metadataItem);
        } else super.addMetadataEntry(metadataItem);
    }
}
