package app.core.base.storage.export;

import com.ixrovel.android.library.BookariApplication;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Writes exported pages (the notebook's HTML synthesis) to files of the application's "Export" folder. */
public final class ExportFiles {
    public static final ExportFiles writer = new ExportFiles();

    /** Writes the contents to a new "prefix" + date + ".html" file and returns it. */
    public File write(String contents, String prefix) throws IOException {
        File dir = new File(BookariApplication.instance.getExternalFilesDir(null), "Export");
        String date = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(dir, prefix + date + ".html");
        FileUtils.writeStringToFile(file, contents, StandardCharsets.UTF_8);
        return file;
    }
}
