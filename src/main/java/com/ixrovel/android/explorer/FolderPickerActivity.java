/*
 * Lets the user browse local folders and hands the folder currently shown back to the caller as
 * the "folder" extra with RESULT_OK. onCreate reads optional intent extras: a restricting root, a
 * start folder and a write-access flag. It then builds a FileExplorerAdapter and connects it to
 * the list, the header title and the SD card spinner. The adapter calls back through the
 * ExplorerListener methods. A directory change scrolls the list to the top, and a selection change
 * enables the select button only if the shown folder is writable. Back steps up one folder before
 * it leaves the screen.
 */
package com.ixrovel.android.explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.core.explorer.ExplorerListener;
import app.explorer.PathHeaderHolder;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.explorer.ui.SdcardSpinner;
import app.ui.DeviceRoots;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;

import java.io.File;
import java.util.ArrayList;

import app.selection.recycler.multi.AdapterHost;
import util.text.TextUtils2;

/**
 * Allow the user to select a folder.
 */
public class FolderPickerActivity extends MnoActivity implements ExplorerListener {

    public static final int REQUEST_PICK_FOLDER = 0;

    public FileExplorerAdapter fileAdapter;
    public EmptyRecyclerView recyclerView;
    /**
     * Folder opened first, taken from START_FOLDER or, without one, from the device's default
     * root.
     */
    public FileEntry rootFolder;

    @Override
    public boolean onDirectoryChanged(FileEntry folder) {
        // Each navigation resets the scroll so the new listing starts at its first entry instead
        // of keeping the old offset.
        recyclerView.getLayoutManager().scrollToPosition(0);
        return false;
    }

    @Override
    public void onOpenFile(FileEntry file) {
    }

    @Override
    public String getScreenName() {
        return "FolderPicker";
    }

    @Override
    public void onSelectionChanged() {
        View view = findViewById(R.id.select);
        // Writability is checked on the folder being shown, not on any selected item, because that
        // folder is what gets returned; the null check covers a layout without a select button.
        boolean isWritable = fileAdapter.currentRoot.isWritable();
        if (view != null) {
            view.setEnabled(isWritable);
        }
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.select:
                Intent resultIntent = new Intent();
                // The result is the path of the folder currently displayed, regardless of which
                // entries are selected.
                resultIntent.putExtra("folder", fileAdapter.currentRoot.path());
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        String restrictionRootPath = null;
        boolean needsWriteAccess = false;
        String startPath = null;
        if (extras != null) {
            restrictionRootPath = extras.getString("RESTRICTED_FOLDER");
            startPath = extras.getString("START_FOLDER");
            needsWriteAccess = extras.getBoolean("WRITE_ACCESS", false);
        }

        // A missing or textless START_FOLDER falls back to the device's default root.
        if (TextUtils2.hasText(startPath)) {
            rootFolder = new LocalFile(new File(startPath));
        } else {
            rootFolder = new LocalFile(DeviceRoots.getDefaultRoot());
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.folder_picker_main);

        recyclerView = findTypedView(EmptyRecyclerView.class, R.id.gridview);
        recyclerView.setGridLayoutManager(1, R.dimen.ListGridViewColumnWidth, 1);

        final boolean isRestricted = (restrictionRootPath != null);
        // With RESTRICTED_FOLDER "/a" and START_FOLDER "/a/b", the adapter is rooted at /a and
        // then opened at /a/b; without a restriction, the start folder itself becomes the
        // adapter's root.
        final FileEntry restrictionRootEntry = isRestricted ? new LocalFile(new File(restrictionRootPath)) : rootFolder;
        fileAdapter = new FileExplorerAdapter(this, new AdapterHost(), restrictionRootEntry, true);
        if (isRestricted) {
            fileAdapter.navigateTo(rootFolder); // open the start folder inside the restricted root
        }

        fileAdapter.setSelectionListener(this);

        TextView headerTitle = findTypedView(TextView.class, R.id.header_title);
        fileAdapter.registerAdapterDataObserver(new PathHeaderHolder(fileAdapter, headerTitle));

        // Only files with these extensions are listed, here EPUB and LCPL.
        ArrayList<String> extensions = new ArrayList<>();
        // Add here or remove the needed extensions
        extensions.add(Mimetypes.EPUB.extension);
        extensions.add(Mimetypes.LCPL.extension);
        fileAdapter.extensionFilter = extensions;
        // Reloads the folder the adapter currently shows so that the extension filter assigned
        // just above applies to the listing.
        fileAdapter.navigateTo(fileAdapter.currentRoot);

        recyclerView.setAdapter(fileAdapter);

        findViewById(R.id.select).setOnClickListener(this::onClick);

        SdcardSpinner sdCardHelper = new SdcardSpinner(findTypedView(Spinner.class, R.id.sd_card_spinner), fileAdapter);
        // The WRITE_ACCESS flag from the intent is passed on when the spinner lists the available
        // storage roots.
        sdCardHelper.populate(false, needsWriteAccess);
    }

    @Override
    public void onStart() {
        super.onStart();

        Intent startupIntent = getIntent();
        Bundle extras = startupIntent.getExtras();
        // The TITLE extra replaces the toolbar title on every start, not only on creation.
        String title = extras != null ? extras.getString("TITLE") : null;
        if (title != null) {
            appCompatToolbar.setTitle(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Back first walks up one folder; only when navigateUp reports it could not move does
            // the default handling close the screen.
            if (fileAdapter.navigateUp()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button closes the picker without calling setResult, so the caller
            // receives the default cancelled result.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
