package app.ui;

import android.util.TypedValue;
import android.view.View;

import com.ixrovel.android.library.BookariApplication;

public class ViewUtils {
   public static void resetViewPos(View view) {
      view.scrollTo(0, 0);
      view.setAnimation(null);
   }

   public static int dpToPx(int dp) {
      return (int)TypedValue.applyDimension(1, dp, BookariApplication.instance.getResources().getDisplayMetrics());
   }
}
