/*
 * Shows HTML text passed in the launching Intent. "CONTENTS" is rendered, "TITLE" sets the action
 * bar title, and "ADD_MARGINS" adds padding around the text. An optional "DESCRIPTION" is shown
 * from an info menu item, which appears only when that description has text.
 */
package com.ixrovel.android.library.activities;

import app.eula.MathUtils.DialogHelper;
import app.ui.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import util.text.TextUtils2;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Simple text view with html support activity. Title bar can be displayed by passing string extra with title as argument.
 */
public class HtmlTextViewActivity extends MnoActivity {


    public HtmlTextView htmlView;

    /**
     * Stored in a field because the menu callbacks read it long after onCreate.
     */
    public String description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_textview);
        final Intent intent = getIntent();
        htmlView = findViewById(R.id.textview_widget);

        description = intent.getStringExtra("DESCRIPTION");

        final String contents = intent.getStringExtra("CONTENTS");

        // When the extra is true, all four margins are set to the theme's dialogPreferredPadding.
        // When it is absent or false, the layout's own margins stay.
        if (intent.getBooleanExtra("ADD_MARGINS", false)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.textViewContainer).getLayoutParams();
            int padding = (int) getResources().getDimension(ViewUtils.resolveAttrResId(this, androidx.appcompat.R.attr.dialogPreferredPadding));
            layoutParams.setMargins(padding, padding, padding, padding);
        }
        htmlView.setHtml(contents);
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_webview;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idMenu = item.getItemId();

        // The action bar up arrow closes the screen and does not navigate to a parent.
        if (idMenu == android.R.id.home) {
            finish();
            return true;
        }
        else if (idMenu == R.id.infos) {
            String title = getIntent().getStringExtra("TITLE");
            // The dialog title falls back to the generic info label when no "TITLE" extra was
            // passed.
            DialogHelper.showMessageDialog(this, title == null ? getString(R.string.infos_label) : title, description, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem infoItem = menu.findItem(R.id.infos);
        // With an empty or missing description the info item is hidden. Returning true keeps the
        // menu displayed.
        boolean visible = TextUtils2.hasText(description);
        if (infoItem != null) {
            infoItem.setVisible(visible);
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, which runs after onCreate.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("TITLE"));
    }

    @Override
    public String getScreenName() {
        return "HtmlTextViewActivity";
    }
}
