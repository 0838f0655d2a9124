/*
 * Blocking wrappers around java.io.File queries: each helper submits its check to one shared
 * executor and waits for the answer. The pool has a single worker, so every query made through
 * these helpers runs one at a time, in submission order. An interrupt while the caller waits gives
 * false or 0L in place of a result.
 */
package app.files

import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Only one worker thread exists, so queries queue behind each other.
 */
@JvmField
val executor: ExecutorService = Executors.newFixedThreadPool(1)

fun exists(file: File): Boolean {
    val future = executor.submit(Callable { file.exists() })
    return try {
        future.get() as Boolean
    } catch (e: InterruptedException) {
        false
    }
}

fun isDirectory(file: File): Boolean {
    val future = executor.submit(Callable { file.isDirectory })
    return try {
        future.get() as Boolean
    } catch (e: InterruptedException) {
        false
    }
}

fun isFile(file: File): Boolean {
    val future = executor.submit(Callable { file.isFile() })
    return try {
        future.get() as Boolean
    } catch (e: InterruptedException) {
        false
    }
}

fun lastModified(file: File): Long {
    val future = executor.submit(Callable { file.lastModified() })
    return try {
        future.get() as Long
    } catch (e: InterruptedException) {
        0L
    }
}

fun length(file: File): Long {
    val future = executor.submit(Callable { file.length() })
    return try {
        future.get() as Long
    } catch (e: InterruptedException) {
        0L
    }
}

fun mkdirs(file: File): Boolean {
    val future = executor.submit(Callable { file.mkdirs() })
    return try {
        future.get() as Boolean
    } catch (e: InterruptedException) {
        false
    }
}

fun createDirectory(file: File): Boolean {
    // mkdirs runs only when the path is not already a directory, so an existing directory gives
    // true.
    val future = executor.submit(Callable { file.isDirectory || file.mkdirs() })
    return try {
        future.get() as Boolean
    } catch (e: InterruptedException) {
        false
    }
}

fun sizeOf(file: File): Long {
    return length(file)
}
