package app.core.storage.backup;

/** Backup of the library. */
public final class Backup {
    private Backup() {
    }

    /** Controls the backups of the library. */
    public interface Controller {
    }
}
