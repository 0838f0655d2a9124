package app.dialogs.validation;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.bookinfos.util.BookInfosUtil;
import app.device.ids.DialogHost;
import app.ui.SimpleTextWatcher;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class FormValidator extends SimpleTextWatcher {

    public static final Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9+._%\\-]{1,256}" + "@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

    public Button button;

    public List<EditText> editTexts;

    public List<ValidationRule<?>> rules;

    /**
     * ensure that text editors in this list will match an email pattern
     */
    public List<EditText> matchFields;

    public FormValidator(final Button button, DialogHost dialogHost) {
        this.button = button;
        editTexts = new ArrayList<EditText>();
        rules = new ArrayList<ValidationRule<?>>();
        matchFields = new ArrayList<EditText>();
    }

    public void validate() {
        Button button2 = button;
        boolean formValid = true;
        for (EditText editText : editTexts) {
            String text = editText.getText().toString();
            if (StringUtils.isBlank(text)) {
                formValid = false;
            }
        }
        for (EditText emailEdit : matchFields) {
            if (!EMAIL_PATTERN.matcher(emailEdit.getText().toString()).matches()) {
                formValid = false;
            }
        }
        for (ValidationRule<?> validationRule : rules) {
            boolean ruleValid = validationRule.isValid();
            ViewUtils.setVisibleOrGone(validationRule.view, !ruleValid);
            if (!ruleValid) {
                formValid = false;
            }
        }
        button2.setEnabled(formValid);
    }

    @Override
    public void afterTextChanged(Editable s) {
        validate();
    }

    public static class DialogFormValidator extends DialogValidatorBase {
        public final Dialog dialog;

        public DialogFormValidator(final Dialog dialog, Button button) {
            super(button);
            this.dialog = dialog;
        }

    }

    public abstract static class DialogValidatorBase extends FormValidator {

        public DialogValidatorBase(Button button) {
            super(button, null);
        }

        public FormValidator addRule(final int editTextId, final int length, final int errorViewId) {
            EditText passwordEdit = findEditText(editTextId);
            View errorView = ((DialogFormValidator) this).dialog.findViewById(errorViewId);
            rules.add(new MinLengthRule(passwordEdit, length, errorView));
            passwordEdit.addTextChangedListener(this);
            return this;
        }

        public final EditText findEditText(int id) {
            return (EditText) ((DialogFormValidator) this).dialog.findViewById(id);
        }

    }

    public abstract static class ValidationRule<Value> {

        public final EditText editText;

        public final Value value;

        public View view;

        public ValidationRule(EditText editText, Value length, View errorView) {
            this.editText = editText;
            this.value = length;
            view = errorView;
        }

        public abstract boolean isValid();
    }

    public static class FieldsMatchRule extends ValidationRule<EditText> {

        public FieldsMatchRule(EditText editText, EditText value, View errorView) {
            super(editText, value, errorView);
        }

        @Override
        public boolean isValid() {
            return BookInfosUtil.equalsNullSafe(editText.getText().toString(), value.getText().toString());
        }
    }

    public static class MaxLengthRule extends ValidationRule<Integer> {

        public MaxLengthRule(EditText editText, Integer length, View errorView) {
            super(editText, length, errorView);
        }

        @Override
        public boolean isValid() {
            return editText.getText().toString().length() <= value;
        }
    }

    public static class MinLengthRule extends ValidationRule<Integer> {

        public MinLengthRule(EditText editText, Integer length, View errorView) {
            super(editText, length, errorView);
        }

        @Override
        public boolean isValid() {
            return editText.getText().toString().length() >= value;
        }
    }
}
