/*
 * Answers storage-location questions by running each Environment or ContextCompat lookup on one
 * shared worker thread and blocking on the result. getStorageRoots turns each app-specific
 * external files directory into the top of its volume. The other members expose the primary
 * external storage directory, its path and the state of a given volume.
 */
package app.ui

import android.content.Context
import android.os.Build
import android.os.Environment
import org.apache.commons.lang3.StringUtils
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object DeviceRoots {
    /**
     * Single thread: lookups run one at a time, and callers block in get(), so these members must
     * not be called from this executor's own thread.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(1)

    class ExternalDirCallable : Callable<File> {
        companion object {
            /**
             * Shared instance; the callable holds no state.
             */
            val INSTANCE = ExternalDirCallable()
        }

        override fun call(): File {
            return Environment.getExternalStorageDirectory()
        }
    }

    fun getStorageRoots(context: Context): List<File> {
        val files = executor.submit(ExternalDirsTask(context)).get()
        val starts = ArrayList<File>()

        files.forEach { file ->
            var s = file
            val totalSpace = s.totalSpace
            // Read once per directory, and each read is a blocking executor call.
            val stoMaker = externalStorageDir
            // Walk up the tree while the parent is on the same volume
            do {
                val parentFile = s.parentFile
                if (parentFile == null ||
                        parentFile.totalSpace != totalSpace ||
                        StringUtils.equals(s.absolutePath, stoMaker.absolutePath)) {
                    break
                } else {
                    s = parentFile
                }
            } while (true)
            starts.add(s)
        }
        return starts
    }

    val externalStorageDir: File
    get() {
        return executor.submit(ExternalDirCallable.INSTANCE).get()
    }

    // The folder the file explorers start from: the device's primary storage.
    @JvmStatic
    fun getDefaultRoot(): File {
        return externalStorageDir
    }

    val externalStoragePath: String
    get() {
        return externalStorageDir.absolutePath
    }

    fun getStorageState(path: File): String {
        return executor.submit<String> {
            // API 21 added the per-path getExternalStorageState; older versions use
            // getStorageState.
            if (Build.VERSION.SDK_INT >= 21)
                Environment.getExternalStorageState(path)
            else
                @Suppress("DEPRECATION")
                Environment.getStorageState(path)
        }.get()
    }
}
