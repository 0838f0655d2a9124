/*
 * Each call creates a new SendDeletedObjectTask for the given store, type and uuid, all sharing
 * the factory's session.
 */
package app.sync.tasks2;

import app.cache.document.Document2;
import app.cache.synchro.SynchroWriter;
import app.process.ProcessTask;
import app.sync.session.SyncSession;
import app.sync.tasks3.SendDeletedObjectTask;

import com.hw.cookie.synchro.model.SynchroType;

public class SyncTaskFactory {
    public final SyncSession config;

    public SyncTaskFactory(SyncSession config) {
        this.config = config;
    }

    public <T extends Document2> ProcessTask createTask(SynchroWriter<T> store, SynchroType type, int uuid) {
        return new SendDeletedObjectTask<>(config, store, type, uuid);
    }
}
