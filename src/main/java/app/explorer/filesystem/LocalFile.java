/*
 * Adapts a java.io.File to the FileEntry interface, and tolerates a null file in most queries by
 * returning false, an empty string or an empty list, except isHidden, which returns true. The
 * readable, writable and hidden checks are submitted as tasks to the shared FileKt.executor. The
 * caller then blocks on the Future: an interruption yields false, and a failed task rethrows its
 * ExecutionException unchecked through sneakyThrow. Existence, type, size and timestamp queries
 * call FileKt helpers directly.
 */
package app.explorer.filesystem;

import app.files.CanReadTask;
import app.files.CanWriteTask;
import app.files.FileKt;
import app.files.IsHiddenTask;
import app.eula.MathUtils;
import app.shared.format.dates.DateFormats;
import common.AnnotationFactory;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class LocalFile implements FileEntry {
    public final File file;
    public final DateFormats dateFormat = DateFormats.getInstance();

    public LocalFile(File file) {
        this.file = file;
    }

    @Override
    public FileEntry child(String name) {
        // The child is resolved against the absolute path, so a relative file such as "docs" still
        // yields an absolute child entry.
        return new LocalFile(new File(file.getAbsoluteFile(), name));
    }

    @Override
    public FileEntry parent() {
        // A root, or a bare relative name with no parent component, has no parent File, so the
        // result is null.
        return file != null && file.getParentFile() != null ? new LocalFile(file.getParentFile()) : null;
    }

    @Override
    public boolean isReadable() {
        if (file == null) {
            return false;
        }
        // Le test est exécuté sur l'exécuteur dédié aux fichiers
        Future<?> result = FileKt.executor.submit(new CanReadTask(file));
        try {
            // get() blocks the calling thread until the executor runs the task, and the cast
            // assumes the task completes with a Boolean.
            return (Boolean) result.get();
        } catch (InterruptedException e) {
            // Interruption is reported as not readable instead of being propagated.
            return false;
        } catch (ExecutionException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean isWritable() {
        if (file == null) {
            return false;
        }
        Future<?> result = FileKt.executor.submit(new CanWriteTask(file));
        try {
            return (Boolean) result.get();
        } catch (InterruptedException e) {
            return false;
        } catch (ExecutionException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean isHidden() {
        // Une entrée sans fichier est considérée comme masquée
        if (file == null) {
            return true;
        }
        Future<?> result = FileKt.executor.submit(new IsHiddenTask(file));
        try {
            return (Boolean) result.get();
        } catch (InterruptedException e) {
            // Unlike the null-file case above, an interrupted check reports the entry as visible.
            return false;
        } catch (ExecutionException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean exists() {
        return file != null && FileKt.exists(file);
    }

    @Override
    public String path() {
        return file != null ? file.getAbsolutePath() : "";
    }

    @Override
    public String displayPath() {
        return AnnotationFactory.displayPath(file);
    }

    @Override
    public boolean isDirectory() {
        return file != null && FileKt.isDirectory(file);
    }

    @Override
    public List<FileEntry> listChildren() {
        List<FileEntry> children = new ArrayList<>();
        if (file == null) {
            return children;
        }
        // listFiles returns null for a non-directory or on an I/O error, which leaves the list
        // empty.
        File[] list = file.listFiles();
        if (list != null) {
            for (File child : list) {
                children.add(new LocalFile(child));
            }
        }
        return children;
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public boolean isFile() {
        return file != null && FileKt.isFile(file);
    }

    @Override
    public String getName() {
        return file == null ? "" : file.getName();
    }

    @Override
    public String shortName() {
        return getName();
    }

    @Override
    public String describe(Context context) {
        if (file == null) {
            return "";
        }
        String date = "";
        // A zero timestamp means no date is shown and no separator is added. A nonzero one gives
        // "date - size", or "date - " when the file no longer exists.
        if (FileKt.lastModified(file) != 0) {
            Date date1 = new Date(FileKt.lastModified(file));
            date = date1.getTime() == 0 ? "" : dateFormat.getDateTimeFormat(3, 3).format(date1);
            date += " - ";
        }
        // The size is shown only for an existing file, so a missing file with no timestamp
        // describes as "".
        String size = file == null || !FileKt.exists(file) ? "" : MathUtils.DialogHelper.formatFileSize(context, FileKt.length(file));
        return date + size;
    }

    @Override
    public String toString() {
        return "LocalFileSystemProxy: " + path();
    }

    // Propage l'exception d'origine sans l'envelopper
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, and T is inferred as RuntimeException at
        // the call site. This lets a checked exception escape without a throws clause, and the
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
