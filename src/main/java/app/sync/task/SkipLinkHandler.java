/*
 * No-op callback for link items: it only casts each item to SyncLinkGuid, so an item of another
 * type still fails.
 */
package app.sync.task;

import app.sync.Callback2;
import app.synchro.SyncLinkGuid;

public final class SkipLinkHandler implements Callback2 {
   public static final SkipLinkHandler INSTANCE = new SkipLinkHandler();

   @Override
   public final void handle(Object object) {
      SyncLinkGuid syncLinkGuid = (SyncLinkGuid)object;
   }
}
