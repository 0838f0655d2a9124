package cloud;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * Sharing between installations of the program (each its own application data folder: Robolectric gives each test
 * method a new one), through the cloud server's stand-in: the steps of Installation, in order.
 */
public class ShareTest {
    static void run(String... steps) {
        for (String step : steps) {
            Result result = new JUnitCore().run(Request.method(Installation.class, step));
            assertTrue(step + ": " + result.getFailures(), result.wasSuccessful());
        }
    }

    @Test
    public void aSharedBookReachesTheContactWithTheSharersNotes() {
        System.setProperty("cloud.login", "sharer" + System.nanoTime());
        System.setProperty("cloud.contact", "contact" + System.nanoTime());
        run("sharesABookWithAContact", "contactGetsTheSharedBookWithTheSharersNotes");
    }
}
