/*
 * Runnable that tells the controller's selection view the selection started, tagging the current
 * thread's name only during that call.
 */
package app.reader.async

internal class SelectionStartedTask(val controller: SelectionController) : Runnable {
    override fun run() {
        val oldThreadName = Thread.currentThread().name
        Thread.currentThread().name = "$oldThreadName - MRA-734 >>> ASYNC TASK: onSelectionStarted"
        // A null view skips the callback, but the old name is still restored.
        controller.selectionView?.onSelectionStarted()
        Thread.currentThread().name = oldThreadName
    }
}
