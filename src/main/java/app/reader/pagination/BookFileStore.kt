/*
 * Maps a book's or annotation's named storage entries to files in one folder and keeps the
 * stored-file records in step with them. The folder is fixed at construction, and getFile builds
 * every path from a Namespace and an optional id. writeContent saves the text before registering
 * it with the StoredFileManager, and deletes remove the file before its record.
 */
package app.reader.pagination

import app.cover.CoverStore
import app.files.ReadTextTask
import app.files.executor
import app.notes.export.NoteFileStore
import app.synchro.manager.StoredFileManager
import com.google.common.base.Charsets
import com.hw.cookie.ebookreader.model.Annotation
import com.hw.cookie.ebookreader.model.BookInfos
import com.hw.cookie.synchro.model.CloudFileType
import com.ixrovel.android.reader.presenters.webview.readium.storage.Namespace
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import org.apache.commons.io.FileUtils
import timber.log.Timber

class BookFileStore(
    @JvmField val bookInfos: BookInfos,
    @JvmField val fileManager: StoredFileManager
) {

    val folder: File

    init {
        // If no branch matches, the null meets !! and construction throws, so a built store always
        // has a folder.
        folder =
            when {
                // Book branch: the folder is the book's own directory when the type equals BOOK.
                // Otherwise it is a folder under the cover cache, nested by the book file's
                // absolute path.
                CloudFileType.LOCAL_STORAGE.isBookType -> {
                    if (CloudFileType.LOCAL_STORAGE == CloudFileType.BOOK)
                        bookInfos.file.parentFile
                    else
                        File(CoverStore.cacheDirectory, bookInfos.file.absolutePath)
                }
                CloudFileType.LOCAL_STORAGE.isAnnotationType -> {
                    // Annotation branch: the folder is the note storage's directory for the
                    // annotation's id. The two casts and the !! throw if the objects are of
                    // another kind.
                    val documentId = (bookInfos as Annotation).id!!
                    val noteStorage = fileManager.noteStorage as NoteFileStore
                    File(noteStorage.getDirFor(documentId))
                }
                else -> null
            }!!
    }

    fun deleteFile(namespace: Namespace, uuid: String): Boolean = try {
        val file = getFile(namespace, uuid)
        // Deletion comes first: if it throws, the stored-file record is left in place and false is
        // returned.
        FileUtils.forceDelete(file)

        fileManager.deleteStoredFile(
            fileManager.findByDocumentId(
                CloudFileType.LOCAL_STORAGE,
                bookInfos.id,
                file.name
            )
        )
        true
    } catch (e: IOException) {
        Timber.d(e)
        false
    }

    /** Deletes the file of the path (and its stored-file record). */
    fun delete(namespace: Namespace, path: String): Boolean = deleteFile(namespace, path)

    /**
     * A null id selects the namespace's own filename, which has no id in it.
     */
    fun getFile(namespace: Namespace, uuid: String?): File =
        if (uuid != null)
            File(folder, namespace.getFilename(uuid))
        else
            File(folder, namespace.getFilename())

    fun getFile2(namespace: Namespace, path: String?): File = getFile(namespace, path)

    /** The file a recording is written to (its folder made if needed). */
    fun createRecordingFile(namespace: Namespace, path: String?): String =
        getFile(namespace, path).also { it.parentFile?.mkdirs() }.path

    /** Saves the content under the path, as writeContent does (key: the content's mime type). */
    fun save(namespace: Namespace, path: String?, key: String, value: String): Boolean =
        writeContent(namespace, path, key, value)

    fun getFilePath(namespace: Namespace, uuid: String): String =
        getFile(namespace, uuid).path

    fun list(namespace: Namespace): Collection<String> {
        val prefix = namespace.prefix + "."
        // folder.list gives null when the folder can't be listed, and orEmpty turns that into an
        // empty result. A name such as "p.42" under prefix "p" yields "42".
        val result = folder.list(PrefixFilter(prefix))
            .orEmpty().map { it.substring(prefix.length) }

        return result
    }

    fun readText(): String {
        val file = File(folder, Namespace.LOCAL_STORAGE.getFilename())
        // get blocks the caller until the read finishes. An interrupt yields the same "{}" text
        // that the task is given.
        val future = executor.submit<String>(ReadTextTask(file, "{}"))
        return try {
            future.get()
        } catch (e: InterruptedException) {
            "{}"
        }
    }

    /** The book's local storage (JSON), escaped to sit inside a script's string literal. */
    fun getLocalStorage(): String = org.apache.commons.lang3.StringEscapeUtils.escapeEcmaScript(readText())

    fun writeContent(
        namespace: Namespace,
        uuid: String?,
        mimeType: String,
        content: String
    ): Boolean {
        val file = getFile(namespace, uuid)
        try {
            // The write overwrites the file (append false) in UTF-8, and the record is saved only
            // after the write succeeds.
            FileUtils.writeStringToFile(file, content, Charsets.UTF_8, false)
            fileManager.saveFileWithMimetype(
                bookInfos,
                CloudFileType.LOCAL_STORAGE,
                file,
                mimeType
            )
            return true
        } catch (e: IOException) {
            Timber.d(e)
            return false
        }
    }

    /** Records a finished audio recording (MPEG-4/AAC, see RecordingManager) among the book's stored files. */
    fun saveAudio(file: File) {
        fileManager.saveFileWithMimetype(bookInfos, CloudFileType.LOCAL_STORAGE, file, "audio/mp4")
    }

    /**
     * list uses this filter to keep only names that start with the namespace prefix and its dot.
     */
    private class PrefixFilter(private val prefix: String) : FilenameFilter {
        override fun accept(dir: File, name: String): Boolean {
            return name.startsWith(prefix)
        }
    }
}
