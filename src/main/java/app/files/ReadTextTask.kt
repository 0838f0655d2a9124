/*
 * Reads a file as UTF-8 text when it exists, and otherwise returns the given default, which may be
 * null; read errors propagate as IOException.
 */
package app.files

import com.google.common.base.Charsets
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import org.apache.commons.io.FileUtils

class ReadTextTask(@JvmField val file: File?, @JvmField val defaultText: String?) : Callable<String?> {
    @Throws(IOException::class)
    override fun call(): String? {
        return if (file!!.exists()) FileUtils.readFileToString(file, Charsets.UTF_8) else defaultText
    }
}
