/*
 * Lets the user apply, edit or create a reader CSS theme from a dialog that lists the themes held
 * by CssPreferenceManager. show() records the current theme name and builds the dialog, with one
 * ThemeChoiceListener shared by all three buttons. onCssSelected stores the picked name, builds a
 * theme from it and queues an ApplyCssTask on the reader before closing the dialog. openCssEditor
 * starts EditCssActivity and records on the ThemePresenter which theme is being edited.
 */
package app.reader.dialogs;

import app.eula.MathUtils;
import app.library.adapters.FontPreviewAdapter;
import app.reader.controller.ApplyCssTask;
import app.reader.controller.ThemePresenter;
import util.text.TextUtils2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.activities.EditCssActivity;
import com.ixrovel.android.library.util.CssPreferenceManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.utils.ThemeBuilder;

public class CssSettingsController implements FontPreviewAdapter.ThemeSelectListener {
    public final Context context;
    public final ThemePresenter cssHost;
    /**
     * Set by show(); onCssSelected dismisses whatever dialog this field holds, so it relies on
     * show() having run first.
     */
    public AlertDialog dialog;
    /**
     * Name of the current theme, captured again each time show() runs.
     */
    public String cssName;

    public CssSettingsController(Context context, ThemePresenter cssHost) {
        this.context = context;
        this.cssHost = cssHost;
    }

    /** The themes, each previewed (FontPreviewAdapter): OK applies the one ticked, or edit it, or create one. */
    public void show() {
        CssPreferenceManager css = CssPreferenceManager.getInstance();
        this.cssName = css.getCurrentThemeName();
        ThemeChoiceListener choice = new ThemeChoiceListener(this);
        this.dialog = MathUtils.DialogHelper.createBuilder(this.context).setAdapter(new FontPreviewAdapter(this.context, css.getThemes(), R.layout.reader_theme_item, this), null)
                .setPositiveButton(R.string.ok_label, choice).setNeutralButton(R.string.edit_label, choice)
                .setNegativeButton(R.string.theme_create, choice).setOnCancelListener(new CssCancelListener(this, css)).show();
    }

    public void onCssSelected(String s) {
        CssPreferenceManager instance = CssPreferenceManager.getInstance();
        instance.setCurrentThemeName(s);
        ThemePresenter themePresenter = this.cssHost;
        // The theme is built only after the new name is stored, so the builder works from the
        // selection just made.
        ThemeBuilder builder = instance.buildTheme(themePresenter);
        // Applying is not done here but posted to the reader as a task named ApplyCssTask.
        themePresenter.reader.postTask("ApplyCssTask", new ApplyCssTask(themePresenter, builder));
        MathUtils.DialogHelper.dismissDialog(cssHost.getActivity(), this.dialog);
    }

    public final void openCssEditor(String s) {
        Intent intent = new Intent(this.context, EditCssActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cssName", s);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
        ThemePresenter themePresenter = this.cssHost;
        // These presenter fields are set right after the editor activity is started, for the theme
        // passed in.
        themePresenter.editing = true;
        themePresenter.editedCssName = s;
        // The TextUtils2.isChanged result for the edited and current names is OR-ed in, so once
        // cssChanged is true a later call never sets it back to false.
        themePresenter.cssChanged = TextUtils2.isChanged(s, CssPreferenceManager.getInstance().getCurrentThemeName()) | themePresenter.cssChanged;
    }
}
