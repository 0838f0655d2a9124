package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import library.LibraryTest;
import preferences.PreferencesTest;
import start.StartProgram;

/** The cloud account from the settings, on the cloud server's stand-in (StartProgram starts it on this machine). */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    @AfterClass
    public static void stopServers() {
        StartProgram.stopServers();
    }

    static List<EditText> fields(View view, List<EditText> into) {
        if (view instanceof EditText) into.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The settings' sign-in row, then the login dialog's login and password. */
    static AlertDialog loginDialog(EditPreferences settings, String login, String password) {
        LibraryTest.clickRow(settings.getListView(), settings.getString(R.string.signin_label));
        AlertDialog dialog = (AlertDialog) StartProgram.dialog();
        List<EditText> fields = fields(dialog.getWindow().getDecorView(), new ArrayList<>());
        fields.get(0).setText(login);
        fields.get(1).setText(password);
        return dialog;
    }

    @Test
    public void registersSignsInAndAWrongPasswordIsRefused() throws Exception {
        EditPreferences settings = new PreferencesTest().openSettings();
        BookariApplication app = (BookariApplication) settings.getApplication();
        loginDialog(settings, "", "").getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // "Register"
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog form = StartProgram.dialog();
        ((EditText) form.findViewById(R.id.input_email)).setText("anna@example.org");
        ((EditText) form.findViewById(R.id.input_login)).setText("anna");
        ((EditText) form.findViewById(R.id.input_password)).setText("secret1");
        ((EditText) form.findViewById(R.id.input_password2)).setText("secret1");
        ((AlertDialog) form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.runTasks();
        assertTrue(StartProgram.visibleTexts(StartProgram.dialog().getWindow().getDecorView()).contains("Account created"));
        StartProgram.dialog().dismiss();

        AlertDialog login = loginDialog(settings, "anna", "wrong");
        login.findViewById(R.id.send_password).performClick(); // the password reminder, for a known login
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.runTasks();
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getPrinter().getSubscription().isValid());
        assertTrue(StartProgram.visibleTexts(settings.getListView()).contains(settings.getString(R.string.signin_label)));

        loginDialog(settings, "anna", "secret1").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.runTasks();
        assertTrue(app.getPrinter().getSubscription().isValid());
        assertTrue(StartProgram.visibleTexts(settings.getListView()).contains("anna"));
        assertTrue("no password in a URL", StartProgram.cloud.queries.stream().noneMatch(query -> query.contains("secret1")));
    }
}
