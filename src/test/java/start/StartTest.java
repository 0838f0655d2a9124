package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.activities.BookariSplashScreen;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * The program's start on a first run, as StartProgram runs it (licensing stand-in refusing): the splash screen shows
 * the EULA; accepting it opens the library.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServers() throws IOException {
        StartProgram.startServers();
    }

    @AfterClass
    public static void stopServers() {
        StartProgram.stopServers();
    }

    @Test
    public void firstRunShowsEulaThenAcceptingOpensLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = StartProgram.start();
        assertTrue(splash instanceof BookariSplashScreen);

        Dialog eula = StartProgram.dialog();
        assertNotNull("the EULA is shown on first run", eula);
        assertTrue(StartProgram.visibleTexts(eula.getWindow().getDecorView()).contains(app.getString(R.string.eula_title)));
        TextView text = eula.findViewById(R.id.textview_widget);
        assertTrue(text.getText().toString().contains("By using this application you accept the terms"));

        Button accept = ((AlertDialog) eula).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.accept_label), accept.getText().toString());
        accept.performClick();
        StartProgram.runTasks();

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
        Activity library = Robolectric.buildActivity(LibraryActivity.class, next).setup().get();
        StartProgram.runTasks();
        assertFalse(library.isFinishing());
    }
}
