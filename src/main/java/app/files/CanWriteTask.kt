/*
 * Reports on call whether the file is writable; a null file throws.
 */
package app.files

import java.io.File
import java.util.concurrent.Callable

class CanWriteTask(@JvmField val file: File?) : Callable<Any?> {
    override fun call(): Any {
        return file!!.canWrite()
    }
}
