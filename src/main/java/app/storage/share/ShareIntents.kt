/*
 * Builds and launches a share chooser for a query's items, always sending the text and also
 * attaching a file stream when the criteria hold LocalFile items. A single file is attached as it
 * is, with a MIME type looked up in MimeTypes. Several files are first zipped by zipFiles into a
 * temp folder under the DeviceRoots external storage path. Any folder cancels the share with a
 * toast. A progress dialog is shown while the file part is prepared and dismissed after the
 * chooser starts.
 */
package app.storage.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovel.assimil.ru.en_uk.russian.R
import app.eula.MathUtils.DialogHelper
import app.device.ids.DialogHost
import app.library.request.QueryCriteria
import app.explorer.filesystem.LocalFile
import app.mime.MimeInfo
import app.mime.MimeTypes
import app.ui.DeviceRoots
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import timber.log.Timber

internal object ShareIntents {

    /**
     * Fills share_multiple_title with the count as a string, the title and a fixed language name,
     * in that argument order.
     */
    fun shareTitle(context: Context, count: Int, title: String): String {
        return context.getString(R.string.share_multiple_title, Integer.toString(count), title, "Russian")
    }

    fun share(host: DialogHost, openShareForCriteria: QueryCriteria) {
        Timber.d("openShareOptions")
        val context = host.context
        // A null criteria value becomes an empty string, so EXTRA_TEXT always gets a string.
        val snippet = if (openShareForCriteria.value != null) openShareForCriteria.value else ""

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, openShareForCriteria.name)
        // Stays null when no files are attached, so the dismiss at the end is skipped.
        var progress: MaterialDialog? = null

        // Files are attached only when the items are LocalFile and there is at least one;
        // otherwise only the subject and text are shared.
        if (openShareForCriteria.itemClass == LocalFile::class.java && openShareForCriteria.items!=null && !openShareForCriteria.items!!.isEmpty()) {
            for (fileAbstract in openShareForCriteria.items!!) {
                // A single directory aborts the whole share before any dialog is shown or anything
                // is zipped.
                if (fileAbstract.isDirectory) {
                    Toast.makeText(context, R.string.share_folder_invalid,
                                                   Toast.LENGTH_LONG).show()
                    return
                }
            }

            if (openShareForCriteria.items!!.size == 1) {
                progress = DialogHelper.showProgressDialog(context, "", context.getString(R.string.preparing_share_please_wait), true, true)
                // The cast relies on the itemClass check above.
                val file = (openShareForCriteria.items!![0] as LocalFile).file

                var mimeInfo: MimeInfo? = null
                // Takes the first entry whose matchesFile accepts the file, so the iteration order
                // of the values decides between overlapping types.
                for (info in MimeTypes.types.values) {
                    if (info.matchesFile(file)) {
                        mimeInfo = info
                        break
                    }
                }

                Timber.d("file " + file.name)
                Timber.d("MimeType " + mimeInfo)
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                // Files that match no known type are sent as text/html.
                if (mimeInfo != null) {
                    shareIntent.type = mimeInfo.name
                } else
                    shareIntent.type = "text/html"

            } else {
                progress = DialogHelper.showProgressDialog(context, "", context.getString(R.string.zipping_files_please_wait), true, true)

                val files = ArrayList<File>()
                for (localFileCriteria in openShareForCriteria.items!!) {
                    val localFile = localFileCriteria as LocalFile
                    files.add(localFile.file)
                }
                val extStorgePath = DeviceRoots.externalStoragePath
                // The archive is named after the criteria tag, e.g. tag lesson3 gives lesson3.zip
                // inside the temp folder of external storage.
                val nameZipFile = openShareForCriteria.tag+".zip"
                zipFiles(files, extStorgePath, nameZipFile)
                // Rebuilds the path zipFiles writes to. zipFiles logs errors instead of throwing,
                // so existence is only logged here, and the stream is attached either way.
                val out = File(extStorgePath + "/temp/", nameZipFile)
                if(!out.exists()) {
                    Timber.d( "ATTENTION FICHIER PAS CREE" + out.absolutePath)
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(out))

                shareIntent.type = "multipart/x-gzip"
            }
        }

        // The text is added in every branch, file shares included.
        shareIntent.putExtra(Intent.EXTRA_TEXT, snippet)

        context.startActivity(Intent.createChooser(shareIntent, "Share"))
        progress?.let { DialogHelper.dismissDialog(host, it) }
    }

    /**
     * Zips the given files into "<savePath>/temp/<nameOfFile>".
     * Errors are logged, not thrown.
     */
    fun zipFiles(files: ArrayList<File>, savePath: String, nameOfFile: String) {
        // Files are copied in 2048-byte chunks, the same size as the input buffer.
        val BUFFER_SIZE = 2048
        var out: ZipOutputStream? = null
        val SAVE_FOLDER_LOCATION = File("${savePath}/temp/")
        val ZIPPED_FILE_LOCATION = File("${SAVE_FOLDER_LOCATION.absolutePath}/${nameOfFile}")

        val TAG = "IOFileUtils"
        Log.i(TAG, "----------------zipFiles--------------------")
        try {
            // If the folder cannot be made, opening the output stream below throws, and the catch
            // logs it.
            SAVE_FOLDER_LOCATION.mkdirs()
            out = ZipOutputStream(BufferedOutputStream(FileOutputStream(ZIPPED_FILE_LOCATION.absolutePath)))
            val data = ByteArray(BUFFER_SIZE)
            var count: Int
            var origin: BufferedInputStream? = null
            for (file in files) {

                Log.i(TAG, "Adding: " + file.name)
                val fi = FileInputStream(file)
                origin = BufferedInputStream(fi, BUFFER_SIZE)
                // Entries carry only the file name. Two files with the same name from different
                // folders make ZipOutputStream throw, and the catch logs it.
                val entry = ZipEntry(file.name)
                out.putNextEntry(entry)
                // Copies until read returns -1; count holds the bytes from the last read, so only
                // those are written.
                while (origin.read(data, 0, BUFFER_SIZE).also { count = it } != -1) {
                    out!!.write(data, 0, count)

                }
                origin.close()
            }
            // Closing writes the zip's central directory, without which the archive cannot be
            // read.
            out.close()
            Log.i("Compress", "File zip: "+ZIPPED_FILE_LOCATION.name)
            Log.i("Compress", "File zip: "+ZIPPED_FILE_LOCATION.absolutePath)
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
            Log.i(TAG, "Error " + e.message)
        }

    }
}
