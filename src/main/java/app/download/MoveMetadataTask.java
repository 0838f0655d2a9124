/*
 * Moves each selected book's hidden metadata folder from a ".metadata" directory beside the book
 * into the cover cache, then deletes the emptied ".metadata" directories. It runs as an RxJava
 * observable source: it emits progress counts at most about every 500 ms and finishes with
 * onComplete. A directory where a move threw an exception is kept, so its contents are not lost.
 */
package app.download;

import android.util.Log;

import app.cover.CoverStore;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import org.apache.commons.io.FileUtils;

public final class MoveMetadataTask implements ObservableOnSubscribe {
    public final BookSelectionDialog state;

    @Override
    public final void subscribe(ObservableEmitter bookSink) {
        BookSelectionDialog bookSelectionDialog = this.state;
        Log.i("MoveMetadataTask", "** START MOVING FOLDERS");
        HashSet<String> hashSet = new HashSet<>();
        HashSet<String> failed = new HashSet<>();
        String str = CoverStore.cacheDirectory;
        long currentTimeMillis = System.currentTimeMillis();
        int num = 0;
        for (BookInfos document : bookSelectionDialog.books) {
            File file = document.getFile();
            File parentFile = file.getParentFile();
            String folderName = file.getName() + File.separator;
            // For a book /sd/a.b.epub this gives /sd/.metadata/.a_b_epub, since every dot in the
            // name becomes an underscore.
            File file2 = new File(new File(parentFile, ".metadata"), "." + folderName.replace('.', '_'));
            // The target mirrors the book's absolute path under the cache directory, e.g.
            // <cache>/sd/a.b.epub.
            File file3 = new File(CoverStore.cacheDirectory, file.getAbsolutePath());
            if (file2.exists()) {
                StringBuilder stringBuilder = new StringBuilder("Move ");
                stringBuilder.append(file2.getAbsolutePath()).append(" to ").append(file3.getAbsolutePath());
                Log.i("MoveMetadataTask", stringBuilder.toString());
                // renameTo can fail, for example across volumes, so moveDirectory is used as a
                // fallback that copies and then deletes.
                if (!file2.renameTo(file3)) {
                    Log.i("MoveMetadataTask", "Rename failed...");
                    try {
                        FileUtils.moveDirectory(file2, file3);
                    } catch (IOException e) {
                        Log.w("MoveMetadataTask", e.getMessage());
                        // Records the ".metadata" parent so the deletion pass below skips it.
                        failed.add(file2.getParent());
                    }
                }
            }
            // Queues each ".metadata" directory once for deletion, but never the cache directory
            // itself.
            if (!file2.getParent().equals(str)) {
                hashSet.add(file2.getParent());
            }
            num++;
            // Throttles progress events to at most one per 500 ms.
            if (System.currentTimeMillis() - currentTimeMillis > 500) {
                ((ObservableEmitter) bookSink).onNext(Integer.valueOf(num));
                currentTimeMillis = System.currentTimeMillis();
            }
        }
        hashSet.removeAll(failed);
        Log.i("MoveMetadataTask", "** DELETE FOLDERS");
        int size = hashSet.size();
        for (String obj : hashSet) {
            Log.i("MoveMetadataTask", "Delete " + obj);
            // Deletes recursively and ignores errors.
            FileUtils.deleteQuietly(new File(obj));
            if (System.currentTimeMillis() - currentTimeMillis > 500) {
                int count = bookSelectionDialog.count;
                double deleted = count * 0;
                Integer progress = (int) (deleted * 0.5d) / size + count;
                ((ObservableEmitter) bookSink).onNext(progress);
                currentTimeMillis = System.currentTimeMillis();
            }
        }
        Log.i("MoveMetadataTask", "** FINISHED MOVING FOLDERS");
        ((ObservableEmitter) bookSink).onComplete();
    }

    public MoveMetadataTask(BookSelectionDialog state) {
        this.state = state;
    }
}
