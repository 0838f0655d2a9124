/*
 * Pushes shared discussions and comments for each of the user's group members. For every member
 * returned by the member DAO it builds a fresh process runner holding four tasks keyed by that
 * member's uuid, and runs it before moving on to the next member. The annotation sync setup, its
 * writer and the task factory are wired once in the constructor and shared by every runner.
 */
package app.cloud.share.task;

import app.cloud.share.CloudShareService;
import app.process.LoggingProcessListener;
import app.process.ProcessRunner;
import app.sync.SyncSetup;
import app.synchro.SyncAnnotation;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;
import app.sync.tasks2.SyncTaskFactory;
import app.sync.tasks3.SendCommentTask;
import app.sync.tasks3.SendDiscussionTask;
import app.cache.synchro.SynchroWriter;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.share.GroupMember;

public class SendSharedObjectsTask extends BaseSyncTask {
    public final SyncSetup<Annotation, SyncAnnotation> annotationSyncSet;
    public final SynchroWriter<Annotation> documentService;
    public final CloudShareService shareService;
    public final SyncTaskFactory taskFactory;

    public SendSharedObjectsTask(SyncSession syncSession) {
        super(syncSession);
        this.shareService = syncSession.localStore;
        this.annotationSyncSet = syncSession.annotationSyncSet;
        // The writer handed to the factory-built tasks is the annotation setup's listener.
        this.documentService = this.annotationSyncSet.listener;
        this.taskFactory = new SyncTaskFactory(syncSession);
    }

    @Override
    public void execute() throws Exception {
        // With no members, no runner is built and nothing is sent.
        for (GroupMember groupMember : this.shareService.memberDao.getMyMembers()) {
            String message = "groupMember: " + groupMember + ", USN: " + groupMember.getUpdateCount();
            int uuid = groupMember.getUuid();

            ProcessRunner processRunner = new ProcessRunner("SendSharedObjectsTask");
            processRunner.listeners.add(new LoggingProcessListener());
            // Tasks are queued as discussion send, comment send, then the factory's COMMENT and
            // DISCUSSION tasks, all for the same member uuid.
            processRunner.tasks.add(new SendDiscussionTask<>(this.taskFactory.config, this.annotationSyncSet, uuid));
            processRunner.tasks.add(new SendCommentTask<>(this.taskFactory.config, this.annotationSyncSet, uuid));
            processRunner.tasks.add(this.taskFactory.createTask(this.documentService, SynchroType.COMMENT, uuid));
            processRunner.tasks.add(this.taskFactory.createTask(this.documentService, SynchroType.DISCUSSION, uuid));
            processRunner.run();
        }
    }

    @Override
    public String getName() {
        return "SendSharedObjectsTask";
    }
}
