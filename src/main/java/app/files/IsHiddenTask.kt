/*
 * Reports on call whether the file is hidden; a null file throws.
 */
package app.files

import java.io.File
import java.util.concurrent.Callable

class IsHiddenTask(@JvmField val file: File?) : Callable<Any?> {
    override fun call(): Any {
        return file!!.isHidden
    }
}
