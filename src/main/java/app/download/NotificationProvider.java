/*
 * Posts and removes a single ongoing notification for a book, always under id 0, so each show
 * replaces the previous one and remove cancels it. The notification shows the title with current
 * and total pages, the author, opens the book when tapped and carries a square cover sized by
 * screen density.
 */
package app.download;

import app.bookinfos.util.BookInfosUtil;
import app.eula.MathUtils.DialogHelper;
import app.device.ids.BookOpener;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

public class NotificationProvider {

    public Context context;
    public final SharedPreferences prefs;

    public NotificationProvider(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    public void removeNotification() {
        Log.i("NotificationProvider", "Notification.removeNotification");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 matches the id showNotification posts under.
        nm.cancel(0);
    }

    public void showNotification(BookInfos info) {
        Log.i("NotificationProvider", "Notification.set");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Example: page 12 of 300 passes both numbers, formatted for the context, into the
        // book_rate_info string shown in brackets after the title.
        String rateInfo = context.getString(R.string.book_rate_info,
                DialogHelper.Companion.formatNumber(context, Integer.valueOf(info.currentPage)),
                DialogHelper.Companion.formatNumber(context, Integer.valueOf(info.pageCount)));
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(info.getDisplayTitle() + "  (" + rateInfo + ")").setContentText(info.getAuthor());
        Intent notificationIntent = BookOpener.createOpenIntent(context, info, ReaderSDK.UNKNOWN, null);
        // The activity is started from a notification rather than an activity, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notificationBuilder.setContentIntent(contentIntent);
        // Ongoing, so the user cannot swipe it away; only removeNotification clears it.
        notificationBuilder.setOngoing(true).setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.mipmap.app_logo);
        final int density = context.getResources().getDisplayMetrics().densityDpi;
        int maxBitMapWidth;
        // Low density gets 48, medium 64, and every other density, including high and above, 96.
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                maxBitMapWidth = 48;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                maxBitMapWidth = 64;
                break;
            default:
                maxBitMapWidth = 96;
                break;
        }

        Bitmap bitmap = BookInfosUtil.createSquareCover(info, maxBitMapWidth);
        // Without a cover the notification is posted with no large icon.
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
        }
        nm.notify(0, notificationBuilder.build());
    }
}
