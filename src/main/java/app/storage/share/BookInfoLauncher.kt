/*
 * Starts the book details screen for one book, passing its id as the intent's data URI; a null
 * book does nothing.
 */
package app.storage.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hw.cookie.ebookreader.model.BookInfos
import com.ixrovel.android.library.activities.BookInfosActivity

object BookInfoLauncher {
    fun openBookInfo(context: Context, infos: BookInfos?) {
        if (infos == null) {
            return
        }
        val intent = Intent(context, BookInfosActivity::class.java)
        intent.setData(Uri.parse("book://" + infos!!.id!!.toInt()))
        context.startActivity(intent)
    }
}
