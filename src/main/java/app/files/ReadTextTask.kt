package app.files

import com.google.common.base.Charsets
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import n.a.a.b.c_2

class ReadTextTask(@JvmField val file: File?, @JvmField val defaultText: String?) : Callable<String?> {
    @Throws(IOException::class)
    override fun call(): String? {
        return if (file!!.exists()) c_2.o(file, Charsets.UTF_8) else defaultText
    }
}
