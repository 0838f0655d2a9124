/*
 * Appends the ordered sync tasks for one SyncSetup to a caller's task list. addInitialTasks adds
 * an init task, the send tasks and one task per synchro type built by SyncTaskFactory;
 * addSyncTasks adds the process tasks followed by expunge tasks. Setups whose primary type is
 * ANNOTATION get extra discussion and comment tasks in both lists. Every task receives the same
 * config from taskBuilder.
 */
package app.sync.session;

import app.process.ProcessTask;
import app.sync.SyncSetup;
import app.synchro.SyncDocumentBase;
import app.sync.tasks2.SyncTaskConfig;
import app.sync.tasks2.SyncTaskFactory;
import app.sync.task.ExpungeTask;
import app.sync.task.ProcessCommentTask;
import app.sync.task.ProcessDiscussionTask;
import app.sync.task.ProcessDocumentTask;
import app.sync.task.ProcessLinkTask;
import app.sync.task.ProcessMetadataTask;
import app.sync.task.ReplaceMetadataFromChunkTask;
import app.sync.tasks3.DiscussionSyncTask;
import app.sync.tasks3.InitSyncTask;
import app.sync.tasks3.SendCommentTask;
import app.sync.tasks3.SendDeletedMetadataLinkTask;
import app.sync.tasks3.SendDiscussionTask;
import app.sync.tasks3.SendDocumentTask;
import app.sync.tasks3.SendMetadataLinkTask;
import app.sync.tasks3.SendMetadataTask;
import app.cache.document.Document2;

import com.hw.cookie.synchro.model.SynchroType;

import java.util.List;

public class SyncRequestFactory {
    /**
     * Built from the same session; the methods here use only taskBuilder.
     */
    public final SyncTaskConfig localTaskFactory;
    public final SyncTaskFactory taskBuilder;
    public final SyncSession session;

    public SyncRequestFactory(SyncSession session) {
        this.session = session;
        this.taskBuilder = new SyncTaskFactory(session);
        this.localTaskFactory = new SyncTaskConfig(session);
    }

    /**
     * Tasks are appended after whatever the list already holds, in call order: seven for a
     * non-annotation setup, eleven for an annotation setup.
     */
    public final <T extends Document2, SyncT extends SyncDocumentBase<T>> void addSyncTasks(final SyncSetup<T, SyncT> syncSetup, List<ProcessTask> list) {

        list.add(new ProcessMetadataTask(taskBuilder.config, syncSetup));
        list.add(new ReplaceMetadataFromChunkTask(taskBuilder.config, syncSetup));

        list.add(new ProcessDocumentTask(taskBuilder.config, syncSetup));
        list.add(new ProcessLinkTask(taskBuilder.config, syncSetup));

        // Discussion and comment process tasks, and the two extra expunge tasks below, are added
        // only when the primary type is ANNOTATION.
        if (syncSetup.primaryType == SynchroType.ANNOTATION) {
            list.add(new ProcessDiscussionTask(taskBuilder.config, syncSetup));
            list.add(new ProcessCommentTask(taskBuilder.config, syncSetup));
        }

        if (syncSetup.primaryType == SynchroType.ANNOTATION) {
            list.add(new ExpungeTask(taskBuilder.config, syncSetup.discussionSync, syncSetup));
            list.add(new ExpungeTask(taskBuilder.config, syncSetup.annotationSync, syncSetup));
        }
        // One expunge task per handler of the setup, in this fixed order, after all process tasks.
        list.add(new ExpungeTask(taskBuilder.config, syncSetup.fileUpdater, syncSetup));
        list.add(new ExpungeTask(taskBuilder.config, syncSetup.metadataSync, syncSetup));
        list.add(new ExpungeTask(taskBuilder.config, syncSetup.bookSync, syncSetup));

    }

    /**
     * Appends nine tasks for a non-annotation setup and thirteen for an annotation setup. Needs
     * session.subscription to be set, as by SyncSession.onSubscriptionReady, because the account
     * uuid is read from it.
     */
    public final <T extends Document2, SyncT extends SyncDocumentBase<T>> void addInitialTasks(List<ProcessTask> initialTasks, SyncSetup<T, SyncT> syncSetup) {
        initialTasks.add(new InitSyncTask(taskBuilder.config));
        initialTasks.add(new SendDocumentTask(taskBuilder.config, syncSetup));
        initialTasks.add(new SendMetadataTask(taskBuilder.config, syncSetup));
        initialTasks.add(new DiscussionSyncTask(taskBuilder.config, syncSetup));
        initialTasks.add(new SendMetadataLinkTask(taskBuilder.config, syncSetup));
        int accountUuid = session.subscription.getAccountUuid();
        if (syncSetup.primaryType == SynchroType.ANNOTATION) {
            initialTasks.add(new SendDiscussionTask(taskBuilder.config, syncSetup, accountUuid));
            initialTasks.add(new SendCommentTask(taskBuilder.config, syncSetup, accountUuid));
        }
        initialTasks.add(new SendDeletedMetadataLinkTask(taskBuilder.config, syncSetup));
        // One task per synchro type, each given the account uuid: primary, secondary and stored
        // files, then comments and discussions for annotations; for the book setup the first two
        // types are BOOK and METADATA_BOOK.
        initialTasks.add(taskBuilder.createTask(syncSetup.listener, syncSetup.primaryType, accountUuid));
        initialTasks.add(taskBuilder.createTask(syncSetup.listener, syncSetup.secondaryType, accountUuid));
        initialTasks.add(taskBuilder.createTask(syncSetup.listener, SynchroType.STORED_FILE, accountUuid));
        if (syncSetup.primaryType == SynchroType.ANNOTATION) {
            initialTasks.add(taskBuilder.createTask(syncSetup.listener, SynchroType.COMMENT, accountUuid));
            initialTasks.add(taskBuilder.createTask(syncSetup.listener, SynchroType.DISCUSSION, accountUuid));
        }

    }
}
