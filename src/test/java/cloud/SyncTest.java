package cloud;

import org.junit.Test;

/** Synchronisation between installations through the cloud server's stand-in (a JVM of its own, as ShareTest). */
public class SyncTest {
    @Test
    public void aBookAndNotesTravelThenAChangedAndADeletedNote() {
        System.setProperty("cloud.login", "sync" + System.nanoTime());
        ShareTest.run("makesABookAndNotes", "getsThemThenChangesAndDeletesANote", "getsTheChangedNoteOnly");
    }

    @Test
    public void aSyncedBookWhoseFileIsOnTheDeviceOpensWithoutADownload() {
        System.setProperty("cloud.login", "file" + System.nanoTime());
        ShareTest.run("makesABookAndNotes", "opensTheSyncedBookWhoseFileIsOnTheDevice");
    }
}
