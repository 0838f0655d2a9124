/*
 * No-op callback for metadata items; the cast to SyncMetadata is its only effect, throwing on any
 * other type.
 */
package app.sync.task;

import app.sync.Callback2;
import app.synchro.SyncMetadata;

public final class SkipMetadataHandler implements Callback2 {
   public static final SkipMetadataHandler INSTANCE = new SkipMetadataHandler();

   @Override
   public final void handle(Object object) {
      SyncMetadata syncMetadata = (SyncMetadata)object;
   }
}
