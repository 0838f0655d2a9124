/*
 * Runnable marking the start of a user style change on the snapshot counter; api.snapshotCounter
 * must be set first, or !! throws.
 */
package app.reader.pagination

import com.ixrovel.android.reader.views.readium.SnapshotCounter

class StylesChangedTask(internal val api: ReaderJsApi) : Runnable {
    override fun run() {
        api.snapshotCounter!!.onEventStarted("MnoReadiumJsApi.setStyles", true, SnapshotCounter.EventTriggered.STYLES_CHANGED_BY_USER)
    }
}
