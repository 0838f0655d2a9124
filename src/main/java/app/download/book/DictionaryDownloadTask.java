/*
 * Download task for dictionaries. After an archive is downloaded, it unzips the archive into the
 * destination folder and deletes it. The dictionary file is then handed to the dictionary service.
 */
package app.download.book;

import app.dictionary.service.DictionaryService;
import app.model.UrlEntity;

import android.content.Context;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.files.IOFileUtils;

import java.io.File;

public class DictionaryDownloadTask extends DownloadTask {
    public final DictionaryService callback;

    /**
     * n becomes the task's expected file count.
     */
    public DictionaryDownloadTask(final DictionaryService dictionaryService, final int n) {
        super(n);
        this.callback = dictionaryService;
    }

    @Override
    public String getSuccessMessage(final Context context) {
        return context.getString(R.string.successful_dictionary_download_message);
    }

    @Override
    public void onDownloaded(final UrlEntity urlEntity) {
        urlEntity.getUrl();
        File extract = new File(this.buildFilePath(urlEntity));
        extract.getAbsolutePath();
        // Extraction reports through a ProgressListener, so unzip progress reaches the dialog and
        // stops if this task is cancelled.
        final File resultFile = IOFileUtils.unzipFile(extract.getAbsolutePath(), this.getDestinationDir(), new DownloadTask.ProgressListener(this));
        final String message = "resultFile: " + resultFile;
        // The archive is deleted whether or not extraction succeeded.
        extract.delete();
        // Success needs a returned file whose name ends in .mnodict; a null result or any other
        // extension counts as failure and skips loading.
        this.success = (resultFile != null && resultFile.getName().endsWith(".mnodict"));
        if (this.success) {
            this.callback.loadFromFile(resultFile);
        }
    }
}
