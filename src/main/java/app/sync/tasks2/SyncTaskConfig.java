/*
 * Wraps a single SyncSession in a final field.
 */
package app.sync.tasks2;

import app.sync.session.SyncSession;

public class SyncTaskConfig {
    public final SyncSession config;

    public SyncTaskConfig(SyncSession config) {
        this.config = config;
    }
}
