package cloud;

import org.junit.Test;

/** Sharing between two installations through the cloud server's stand-in (a JVM of its own, as SyncTest). */
public class ShareTest {
    @Test
    public void aSharedBookReachesTheContactWithTheSharersNotes() {
        System.setProperty("cloud.login", "sharer" + System.nanoTime());
        System.setProperty("cloud.contact", "contact" + System.nanoTime());
        SyncTest.run("sharesABookWithAContact", "contactGetsTheSharedBookWithTheSharersNotes");
    }
}
