/*
 * Callable returning the app's per-volume external files directories, run by DeviceRoots on its
 * worker thread.
 */
package app.ui

import android.content.Context
import androidx.core.content.ContextCompat
import java.io.File
import java.util.concurrent.Callable

class ExternalDirsTask(val context: Context) : Callable<Array<File>> {
    override fun call(): Array<File> {
        return ContextCompat.getExternalFilesDirs(context, null)
    }
}
