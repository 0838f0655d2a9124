/*
 * Shows exported HTML in a web view and lets the user save it to a file or share that file.
 * Content arrives either as an HTML string through loadHtml or as a URL through loadUrl. When a
 * url is set, saveContentsToFile rereads the local file it names; otherwise it writes the stored
 * HTML string. The save and share menu actions both go through saveContentsToFile, which returns
 * null when the write fails, so share can stop before launching.
 */
package com.ixrovel.android.library.activities;

import app.core.base.storage.export.ExportFiles;
import app.eula.MathUtils;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.library.request.QueryCriteria;
import app.ui.ShareLauncher;
import app.util.StringBuilders;

import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ExportWebViewActivity extends WebViewActivity {
    public static List<Annotation> annotations;
    /**
     * Short date and short time style (3 is DateFormat.SHORT) in the default locale, used to stamp
     * the share title.
     */
    public static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(3, 3);

    /**
     * Set by loadUrl; when non-null, saving reads this file instead of using contents.
     */
    public String url;
    /**
     * HTML last passed to loadHtml, or the text read back from url during a save.
     */
    public String contents;

    @Override
    public void loadHtml(String html) {
        this.contents = html;
        this.webView.loadData(html, "text/html; charset=utf-8", "UTF-8");
    }

    public final File saveContentsToFile(boolean showResult) {
        Log.e("ExportWebViewActivity", "saveContentsToFile: " + this.url);
        String message = null;
        File file = null;
        try {
            if (this.url != null) {
                File source = new File(this.url.replaceFirst("file://", ""));
                BigInteger bigInteger = FileUtils.ONE_KB_BI;
                // The file's text replaces contents and is decoded with the platform default
                // charset.
                this.contents = FileUtils.readFileToString(source, Charset.defaultCharset());
            }
            file = ExportFiles.writer.write(this.contents, "Export-");
            message = getString(R.string.successful_write_file, file.getAbsolutePath());
        } catch (IOException e) {
            message = getString(R.string.failed_write_file);
            Log.w("ExportWebViewActivity", e.getMessage(), e);
        }
        // With showResult false, the outcome is reported only through the returned file.
        if (showResult) {
            AlertDialog.Builder builder = MathUtils.DialogHelper.createDialogBuilder(this);
            builder.setTitle(R.string.note_synthesis);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok_label, null);
            MathUtils.DialogHelper.showDialog(this, builder);
        }
        return file;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getToolbarMenuResId() {
        return R.menu.toolbar_notebook_export_main;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Save reports the result in a dialog, while share saves silently and then hands the file
        // on.
        if (itemId == R.id.save) {
            saveContentsToFile(true);
            return true;
        } else if (itemId != R.id.share) {
            return false;
        } else {
            share();
            return true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.notebook_export_main;
    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
        this.webView.loadUrl(url);
    }

    public void share() {
        File file;
        String title = getString(R.string.note_synthesis) + " (" + DATE_FORMAT.format(new Date()) + ")";
        ArrayList<FileEntry> items = new ArrayList<>();
        List<Annotation> list = annotations;
        if (list == null) {
            file = saveContentsToFile(false);
        } else {
            list.size();
            file = saveContentsToFile(false);
        }
        // A failed save yields null, so nothing is shared.
        if (file == null) {
            return;
        }
        items.add(new LocalFile(file));
        // The share text is the title followed by a newline, and the one saved file is the only
        // attachment.
        ShareLauncher.share(this, new QueryCriteria(title, StringBuilders.concat(title, "\n"), items, "", LocalFile.class));
    }
}
