package app.synchro;

import app.metadata.model.FolderMetadata2;

public class FolderPathConverter {

    public final FolderMetadata2.PathTransform converter;
    public final String folderPrefix;

    public FolderPathConverter(String folderPrefix, FolderMetadata2.PathTransform converter) {
        if (!folderPrefix.endsWith("/")) {
            folderPrefix = folderPrefix + '/';
        }
        this.folderPrefix = folderPrefix;
        this.converter = converter;
    }

    public String toRootUri(String fullPath) {
        if (fullPath == null) {
            return "root://";
        }
        fullPath = converter.toDisplay(fullPath);
        // Replaces every occurrence of the prefix, not just a leading one.
        String s = fullPath.replace(folderPrefix, "root://");
        if (s.equals("root:///")) {
            s = "root://";
        }
        return s;
    }

    public String fromRootUri(String rootFormat) {
        if (rootFormat == null) {
            return null;
        }

        String fullFormat = rootFormat.replace("root://", folderPrefix);
        return converter.toStorage(fullFormat);
    }
}
