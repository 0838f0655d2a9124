/*
 * Runs an optional Runnable on any dialog button click; null does nothing.
 */
package app.storage.share

import android.content.DialogInterface

class RunnableClickListener(val action: Runnable?) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        action?.run()
    }

}
