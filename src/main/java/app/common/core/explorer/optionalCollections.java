package app.common.core.explorer;

import app.explorer.FileExplorerItem;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;

import com.ixrovel.android.explorer.FileExplorerAdapter;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;

import java.util.Arrays;

/**
 * The "local" tab of the file explorer: browses the device's storage from rootFolder, showing the folders and the
 * books it can import; opening a book imports it into the library.
 */
public class optionalCollections extends SyncTaskCallback {
    public FileEntry rootFolder;

    @Override
    public int getLayoutId() {
        return R.layout.folder_selector_fragment;
    }

    @Override
    public FileEntry getInitialFolder() {
        return this.rootFolder != null ? this.rootFolder : super.getInitialFolder();
    }

    @Override
    public void configureAdapter() {
        super.configureAdapter();
        this.fileAdapter.setFileFilter(FileExplorerAdapter.Filetype.All);
        this.fileAdapter.setExtensionFilter(Arrays.asList(Mimetypes.EPUB.extension, Mimetypes.PDF.extension,
                Mimetypes.ACSM.extension, Mimetypes.LCPL.extension));
    }

    @Override
    public void onOpenFile(FileEntry file) {
        if (file instanceof LocalFile) {
            new FileExplorerItem(this.application, (LocalFile) file).start(this.activity);
        }
    }
}
