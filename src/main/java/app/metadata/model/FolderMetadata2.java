/*
 * Folder metadata whose stored name and displayed title both pass through one shared static
 * PathTransform. The default transform returns paths unchanged.
 */
package app.metadata.model;

import com.hw.cookie.document.metadata.TypeMetadata;

public class FolderMetadata2 extends MetadataItem {

    /**
     * Static and not final, so replacing it changes conversion for every instance. Names stored
     * earlier are still read back through the new toDisplay.
     */
    public static PathTransform identityCodec =
            new PathTransform() {

                @Override
                public String toDisplay(String pStoragePath) {
                    return pStoragePath;
                }

                @Override
                public String toStorage(String pDisplayPath) {
                    return pDisplayPath;
                }
            };

    public FolderMetadata2(String pName) {
        super(TypeMetadata.FOLDER);
        setName(pName);
    }

    @Override
    public void setName(String pName) {
        // Stores the toStorage form, so name and getTitle differ once the transform is not the
        // identity.
        this.name = identityCodec.toStorage(pName);
    }

    @Override
    public String getTitle() {
        return identityCodec.toDisplay(this.name);
    }

    // Converts folder paths between their displayed and stored forms
    public interface PathTransform {
        String toDisplay(String pStoragePath);

        String toStorage(String pDisplayPath);
    }
}
