package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the watcher alone, without the program's start
public class RequiredFieldsWatcherTest {

    @Test
    public void submitIsEnabledOnlyWhileTheFieldHoldsText() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        Button submit = new Button(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new RequiredFieldsWatcher(submit));

        field.setText("   ");
        assertFalse(submit.isEnabled());
        field.setText(" user@example.org ");
        assertTrue(submit.isEnabled());
        field.setText("");
        assertFalse(submit.isEnabled());
    }
}
