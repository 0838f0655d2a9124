/*
 * Download task for a single font archive, which is unzipped into a caller-given folder.
 */
package app.download.book;

import app.model.UrlEntity;

import android.content.Context;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.files.IOFileUtils;

import java.io.File;

public class FontDownloadTask extends DownloadTask
{
    public String folder;
    
    public FontDownloadTask(final String s) {
        // Exactly one file is expected.
        super(1);
        final StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(File.separator);
        // The folder always ends with the platform separator, for example fonts becomes fonts/.
        this.folder = sb.toString();
    }
    
    /**
     * Overrides the dictionary path so that buildFilePath and extraction both use the font folder.
     */
    @Override
    public String getDestinationDir() {
        return this.folder;
    }
    
    @Override
    public String getSuccessMessage(final Context context) {
        return context.getString(R.string.css_font_download_success);
    }
    
    @Override
    public void onDownloaded(final UrlEntity urlEntity) {
        urlEntity.getUrl();
        final File extract = new File(this.buildFilePath(urlEntity));
        extract.getAbsolutePath();
        final File resultFile = IOFileUtils.unzipFile(extract.getAbsolutePath(), this.folder, new ProgressListener(this));
        final String message = "resultFile: " + resultFile;
        extract.delete();
        // Any non-null extraction result counts as success, with no check on the name; the archive
        // has already been deleted either way.
        this.success = (resultFile != null);
    }
}
