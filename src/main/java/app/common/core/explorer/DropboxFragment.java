package app.common.core.explorer;

import app.explorer.RefreshingGetter;
import app.explorer.UploadFileConsumer;
import app.explorer.filesystem.DropboxFile;
import app.explorer.filesystem.FileEntry;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The "dropbox" tab of the file explorer: browses the user's Dropbox (through the activity's DropboxManager) from its
 * root; opening a book downloads it, by a temporary link, into the library.
 */
public class DropboxFragment extends SyncTaskCallback {

    @Override
    public int getLayoutId() {
        return R.layout.folder_selector_fragment;
    }

    @Override
    public FileEntry getInitialFolder() {
        return new DropboxFile(this.activity.dropboxHelper, null, null, "Dropbox");
    }

    @Override
    public void onOpenFile(FileEntry file) {
        if (file instanceof DropboxFile) {
            DropboxFile dropboxFile = (DropboxFile) file;
            new ObservableDefer<>(new RefreshingGetter(dropboxFile)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UploadFileConsumer(dropboxFile, this.activity), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }
}
