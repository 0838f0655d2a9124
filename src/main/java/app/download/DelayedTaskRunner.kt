/*
 * Acts as an OpenCallback that, on success, runs the queued Runnables in list order and removes
 * each after it finishes. It runs them directly on the main thread and posts them through its
 * Handler otherwise. Errors are only logged, and a too-recent database is ignored.
 */
package app.download

import android.os.Handler
import android.os.Looper
import com.ixrovel.android.library.BookariApplication
import timber.log.Timber

class DelayedTaskRunner : DatabaseOpenPresenter.OpenCallback {
    private val application: BookariApplication
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this runner.
     */
    private val handler: Handler = Handler()
    private val delayedTasks: MutableList<Runnable> = ArrayList<Runnable>()

    internal constructor(application: BookariApplication) {
        this.application = application
    }

    override fun onSuccess() {
        val runnable: Runnable = object : Runnable {
            override  fun run() {
                val iterator = delayedTasks.iterator()
                // Removing through the iterator avoids a concurrent-modification error; if a task
                // throws, it and the tasks after it stay queued.
                while (iterator.hasNext()) {
                    val task = iterator.next()
                    task.run()
                    iterator.remove()
                }
            }
        }
        // Runs the tasks at once on the main thread, otherwise posts them to it
        if (Looper.getMainLooper().getThread() === Thread.currentThread()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    override fun onError(error: Throwable) {
        val logger = Timber.asTree()
        logger.e(error)
    }

    /**
     * Nothing is done here, so queued tasks stay queued.
     */
    override fun onDatabaseTooRecent(version: Int, otherVersion: Int) {
    }

    companion object
}
