/*
 * Builds a quick-action popup of library entry points and routes taps on it. show filters the
 * static menuItems through per-id flags and adds each allowed item with this controller as its
 * click listener. onClick runs the matching activity navigation or folder scan, then dismisses the
 * popup. The open popup is held in quickAction, which PopupDismissListener also clears, so
 * whichever path closes the popup also resets the field.
 */
package app.library.dialog;

import app.book.importer.FolderImporter;
import app.book.importer.ImportListener;
import app.dialogs2.ActionItem;
import app.quickaction.QuickActionItem;
import app.quickaction.QuickActionPopup;
import app.dialogs2.GenericActionItem;
import app.dropbox.DropboxManager;
import app.license.LicenseManager;

import android.util.SparseBooleanArray;
import android.view.View;

import common.AnnotationFactory;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;


import java.util.Objects;

public class LibraryMenuController implements View.OnClickListener {
    /**
     * Array order sets the order of entries in the popup; every entry gets icon 0 and an empty
     * value list.
     */
    public static final ActionItem[] menuItems = new ActionItem[]{new GenericActionItem(R.id.library_import_btn, R.string.search_auto, 0, new Object[0]), new GenericActionItem(R.id.library_explorer_btn, R.string.explorer, 0, new Object[0]), new GenericActionItem(R.id.library_dropbox_btn, R.string.dropbox, 0, new Object[0]), new GenericActionItem(R.id.library_opds_stores_btn, R.string.stores, 0, new Object[0]), new GenericActionItem(R.id.library_web_store_btn, R.string.bookstore_activity, 0, new Object[0])};
    public final MnoActivity activity;
    public final ImportListener dataSource;
    public final DropboxManager libraryActions;
    /**
     * Set by show and reset to null on an item click or on dismissal.
     */
    public QuickActionPopup quickAction;
    public final LicenseManager preferences;

    public LibraryMenuController(MnoActivity mnoActivity, ImportListener dataSource, DropboxManager dropboxManager, LicenseManager lbSettings) {
        this.activity = mnoActivity;
        this.dataSource = dataSource;
        libraryActions = null;
        preferences = lbSettings;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.library_explorer_btn) {
            this.activity.gotoExplorer();
        } else if (view.getId() == R.id.library_dropbox_btn) {
            if (this.libraryActions != null) {
                this.libraryActions.openDropboxExplorer(this.activity);
            }
        } else if (view.getId() == R.id.library_import_btn) {
            // Import starts a fresh FolderImporter scan using the application's book info loader
            // and reports to dataSource.
            new FolderImporter(this.activity, this.activity.application.bookInfosLoader, this.dataSource).scanFolders();
        } else if (view.getId() == R.id.library_opds_stores_btn) {
            this.activity.gotoCatalogs();
        } else if (view.getId() == R.id.library_web_store_btn) {
            this.activity.gotoBookstore();
        }
        // Runs for any clicked id, matched or not, so a tap always closes the popup; clearing the
        // field keeps a later tap from dismissing an old popup.
        if (this.quickAction != null) {
            this.quickAction.dismiss();
            this.quickAction = null;
        }
    }

    public void show(View view) {
        QuickActionPopup popup = new QuickActionPopup(view);
        ActionItem[] menuEntryArr = menuItems;
        popup.hideTitle();
        popup.dismissListener = new PopupDismissListener(this);
        if (menuEntryArr.length > 0) {
            // Ids missing from this map read as false below. Dropbox and the web store are fixed
            // to false, so only explorer, import and OPDS stores can appear, and explorer and
            // import depend on AnnotationFactory flags.
            SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
            sparseBooleanArray.put(R.id.library_explorer_btn, AnnotationFactory.isExplorerEnabled());
            sparseBooleanArray.put(R.id.library_import_btn, AnnotationFactory.isImportEnabled());
            sparseBooleanArray.put(R.id.library_dropbox_btn, false);
            // Throws NullPointerException if the license manager has no store, before either store
            // flag is set.
            Objects.requireNonNull(this.preferences.store);
            sparseBooleanArray.put(R.id.library_opds_stores_btn, true);
            Objects.requireNonNull(this.preferences.store);
            sparseBooleanArray.put(R.id.library_web_store_btn, false);
            for (ActionItem menuEntry : menuEntryArr) {
                if (sparseBooleanArray.get(menuEntry.id, false)) {
                    QuickActionItem actionItem = menuEntry.toItem(this.activity);
                    actionItem.listener = this;
                    popup.actionItems.add(actionItem);
                }
            }
        }
        // Stored before showing so that onClick can dismiss this popup.
        this.quickAction = popup;
        popup.show();
    }
}
