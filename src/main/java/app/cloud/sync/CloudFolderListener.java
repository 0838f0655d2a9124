/*
 * Callback contract for choosing a cloud folder: it exposes a folder name and path and receives
 * the selected path with its storage type.
 */
package app.cloud.sync;

import com.ixrovel.android.explorer.model.SdcardType;

public interface CloudFolderListener {
    String getFolderName();

    String getFolderPath();

    void onCloudFolderSelected(String folderPath, SdcardType sdcardType);
}
