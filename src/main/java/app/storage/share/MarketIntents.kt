/*
 * Builds an ACTION_VIEW intent that opens a store listing for a package, choosing the first
 * installed store from a fixed priority list and throwing NoMarketInstalledException when none of
 * them is present.
 */
package app.storage.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.bookinfos.util.BookInfosUtil
import com.ixrovel.android.utils.NoMarketInstalledException
import timber.log.Timber

object MarketIntents {
    @Throws(NoMarketInstalledException::class)
    fun marketIntent(context: Context, packageName: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        val marketUrl: String
        // Order matters: the first installed store wins, so on a device with several stores the
        // earlier branch decides the URL scheme.
        if (BookInfosUtil.isPackageInstalled(context, "com.android.vending")) {
            marketUrl = "market://details?id=$packageName"
        } else if (BookInfosUtil.isPackageInstalled(context, "com.slideme.sam.manager")) {
            marketUrl = "sam://details?id=$packageName"
        } else if (BookInfosUtil.isPackageInstalled(context, "com.amazon.venezia")) {
            marketUrl = "amzn://apps/android?p=$packageName"
        } else if (BookInfosUtil.isPackageInstalled(context, "com.appslib.vending")) {
            // This branch ignores packageName and opens a fixed page instead of the package's own
            // listing.
            marketUrl = "http://appslib.com/applications/index.html"
        } else {
            throw NoMarketInstalledException()
        }
        Timber.d("Go to URL $marketUrl")
        intent.setData(Uri.parse(marketUrl))
        // NEW_TASK lets the intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
