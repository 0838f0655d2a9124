/*
 * Handles a click on the missing-file dialog by acting on the checked radio button: relink the
 * book through the file picker, delete its document with dependencies, or ignore. Delete and
 * ignore end by running the optional completion action. Relink returns without it, and the picker
 * result arrives through the host with request code 1.
 */
package app.reader.dialogs;

import app.annotation.service.BookInfosRepository;
import app.cache.synchro.GenericDocumentService;
import app.cloud.CloudServiceBase;
import app.io.FileNameUtils;
import app.reader.panels.ReaderActivityInterface;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.DeleteMode;
import com.ixrovel.android.explorer.FilePickerActivity;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.files.AppConfig;

import java.io.File;

public final class MissingFileChoiceListener implements DialogInterface.OnClickListener {
    private final RadioGroup radioGroup;
    private final BookInfos book;
    private final BookInfosRepository deleter;
    private final Runnable onComplete;
    private final CloudServiceBase fileLinker;
    private final Context context;
    private final ReaderActivityInterface host;

    public MissingFileChoiceListener(RadioGroup radioGroup, BookInfos book, BookInfosRepository deleter, Runnable onComplete,
            CloudServiceBase fileLinker, Context context, ReaderActivityInterface host) {
        this.radioGroup = radioGroup;
        this.book = book;
        this.deleter = deleter;
        this.onComplete = onComplete;
        this.fileLinker = fileLinker;
        this.context = context;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.missingFile:
                File absolutePath = this.book.getFile();
                // A sync folder goes to the picker only when the service has sync and the book's
                // synchro state is not local; otherwise it is null.
                String syncFolder = (this.fileLinker.hasSyncFeature() && this.book.getSynchroState().notLocal()) ? this.fileLinker.getSyncFolder() : null;
                // The picker opens in the old file's parent folder with its name and extension,
                // e.g. /books/a.epub gives /books and a.epub.
                this.host.startActivityForResult(FilePickerActivity.createIntent(this.context, absolutePath.getParent(), syncFolder, FileNameUtils.getExtension(absolutePath.getName()), absolutePath.getName()), 1);
                return;
            case R.id.deleteDocumentBtn:
                // With no book, deletion and the library refresh are skipped but completion still
                // runs; the repository must be a GenericDocumentService or the cast throws.
                if (this.book != null) {
                    ((GenericDocumentService) this.deleter).removeDocument(this.book, DeleteMode.WITH_DEPS, true);
                    LibraryActivity.notifyMustRefresh();
                }
                int configValue = AppConfig.mode;
                if (this.onComplete != null) {
                    this.onComplete.run();
                    return;
                }
                return;
            case R.id.ignore:
                int ignoredConfigValue = AppConfig.mode;
                if (this.onComplete != null) {
                    this.onComplete.run();
                    return;
                }
                return;
            // No checked button (id -1) or any other id does nothing.
            default:
                return;
        }
    }

}
