package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixrovel.android.library.BookariApplication;

/** Closes the screen and opens the application's store page (to reinstall it). */
public final class ExitToMarketClickListener implements DialogInterface.OnClickListener {
   public final Activity activity;

   public ExitToMarketClickListener(Activity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      ((BookariApplication) this.activity.getApplication()).openMarketPage();
      this.activity.finish();
   }
}
