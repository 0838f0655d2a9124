/*
 * Runnable that tells the controller's selection view the selection was cancelled, throwing if
 * that view is null.
 */
package app.reader.async

internal class CancelSelectionTask(val controller: SelectionController) : Runnable {
	override fun run() {
		controller.selectionView!!.onSelectionCancelled()
	}
}
