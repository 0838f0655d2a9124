package app.core.data;

import app.cloud.CloudServiceBase;
import app.files.AppConfig;

/** The features that the reader's panels may offer: those of the cloud account and of this edition. */
public class FeatureSettings {
    public final CloudServiceBase account;

    public FeatureSettings(CloudServiceBase account) {
        this.account = account;
    }

    /** The account's plan includes the cloud synchronisation. */
    public boolean isSyncEnabled() {
        return this.account.hasSyncFeature();
    }

    /** Plain text notes are listed with the other notes. */
    public boolean allowsTextNotes() {
        return AppConfig.INSTANCE.isTextEnabled();
    }
}
