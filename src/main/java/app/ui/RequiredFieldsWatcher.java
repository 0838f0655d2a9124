/*
 * Enables or disables a set of views depending on whether the watched text holds anything besides
 * whitespace.
 */
package app.ui;

import android.text.Editable;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class RequiredFieldsWatcher extends SimpleTextWatcher {
    public List<View> fields;

    public RequiredFieldsWatcher(View... viewArr) {
        this.fields = Arrays.asList(viewArr);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, "  " trims to empty and disables every view.
        boolean z = editable.toString().trim().length() > 0;
        for (View view : this.fields) {
            view.setEnabled(z);
        }
    }
}
