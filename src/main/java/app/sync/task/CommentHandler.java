/*
 * Callback for comment items of a chunk: each item is cast to SyncComment and merged by its
 * ProcessCommentTask using the setup's listener and its discussionSync synchronizer.
 */
package app.sync.task;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.synchro.SyncComment;

public final class CommentHandler implements Callback2 {
   public final ProcessCommentTask task;
   public final SyncSetup context;

   public CommentHandler(ProcessCommentTask task, SyncSetup context) {
      this.task = task;
      this.context = context;
   }

   @Override
   public final void handle(Object object) {
      ProcessCommentTask task = this.task;
      SyncSetup context = this.context;
      SyncComment syncItem = (SyncComment)object;
      task.mergeRemoteItem(syncItem, context.listener, context.discussionSync);
   }
}
