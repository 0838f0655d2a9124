/*
 * Pairs one receiver and filter with a context and tracks whether registration succeeded, so
 * repeated register calls do not register twice and unregister acts only after a successful
 * register. Both methods are synchronized on the instance.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class ReceiverRegistration {
   public final Context context;
   public final IntentFilter filter;
   public Intent intent;
   private boolean isRegistered;
   public final BroadcastReceiver receiver;

   public ReceiverRegistration(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      this.context = context;
      this.receiver = receiver;
      this.filter = filter;
   }

   /**
    * Returns the intent from registerReceiver, such as a matching sticky broadcast, cached until
    * unregister is called; a null receiver or a failed call leaves the flag false, so the next
    * call tries again.
    */
   public synchronized Intent register() {
      if (!this.isRegistered) {
         Intent registered;
         if (this.receiver != null) {
            try {
               new StringBuilder("registerReceiver, context:").append(this.context).append(", receiver: ").append(this.receiver);
               registered = this.context.registerReceiver(this.receiver, this.filter);
               this.isRegistered = true;
            } catch (Exception e) {
               Log.w("AndroidUtils", "Exception occurred when calling Context.registerReceiver", e);
               registered = null;
            }
         } else {
            registered = null;
         }
         this.intent = registered;
      }

      return this.intent;
   }

   public synchronized void unregister() {
      if (this.isRegistered) {
         AndroidUtils.unregisterReceiverSafely(this.context, this.receiver);
         this.intent = null;
         this.isRegistered = false;
      }

   }
}
