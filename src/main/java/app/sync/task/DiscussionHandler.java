/*
 * Callback for discussion items: each is cast to SyncDiscussion and merged by its
 * ProcessDiscussionTask with the setup's listener and the annotationSync synchronizer, not the
 * discussionSync that comments use.
 */
package app.sync.task;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.synchro.SyncDiscussion;

public final class DiscussionHandler implements Callback2 {
   public final ProcessDiscussionTask task;
   public final SyncSetup context;

   public DiscussionHandler(ProcessDiscussionTask task, SyncSetup context) {
      this.task = task;
      this.context = context;
   }

   @Override
   public final void handle(Object object) {
      ProcessDiscussionTask task = this.task;
      SyncSetup context = this.context;
      SyncDiscussion syncItem = (SyncDiscussion)object;
      task.mergeRemoteItem(syncItem, context.listener, context.annotationSync);
   }
}
