/*
 * Wraps a Runnable as a labelled PrioritizedTask that runs it on execute.
 */
package app.reader.open

class RunnableAction(val action: Runnable, actionName: String) : PrioritizedTask() {

    init {
        label = actionName
    }

    override fun execute() {
        action?.run()
    }
}
