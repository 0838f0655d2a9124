/*
 * Base for presenters that fill the book-detail widgets for a document type T. The constructor
 * reads the cloud share service and the store manager from the activity's app component, and keeps
 * the synchro source and icon provider the caller supplies. Each bind method takes one widget and
 * sets its visibility and text. Subclasses define how book infos are fetched and when the
 * presenter is ready.
 */
package app.annotation.ui;

import app.cache.document.Document2;
import app.cache.synchro.SynchroSource;
import app.annotation.service.StoreSource;
import app.cloud.share.CloudShareService;
import app.cloud.share.ShareServiceContract;
import app.eula.MathUtils.DialogHelper;
import app.library.LibraryDataManagerBase;
import app.theme2.ContextStringProvider;
import app.files.AndroidContext;
import app.device.ids.SynchroIconProvider;
import org.apache.commons.lang3.StringUtils;
import app.ui.ViewUtils;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Date;

public abstract class DocumentInfosBinder<T extends Document2> {


    public final CloudShareService libraryRepo;
    public final StoreSource readerRepo;
    public final ShareServiceContract documentService;
    public boolean dirty;

    @NonNull
    public SynchroState getSynchroState(T document) {
        return synchroStateProvider.getSynchroState(document);
    }

    public final SynchroIconProvider<T> actionFactory;


    /**
     * With null infos the view is hidden and left untouched. A null or blank author, for example "
     * ", shows the unknown_author string instead.
     */
    public void bindAuthor(TextView authorView, BookInfos bookInfos) {
        ViewUtils.setVisibleOrGone(authorView, bookInfos != null);

        if (bookInfos == null) return;

        String authorValue = bookInfos.getAuthor();
        if (authorValue == null) {
            authorValue = "";
        }
        if (StringUtils.isBlank(authorValue)) authorValue = activity.getString(R.string.unknown_author);

        authorView.setText(authorValue);
    }


    public void bindTitle(TextView titleView, BookInfos bookInfos) {
        ViewUtils.setVisibleOrGone(titleView, bookInfos != null);
        if (bookInfos != null) {
            titleView.setText(bookInfos.title);
        }
        isReady();
    }


    /**
     * A null date or a date at epoch zero (getTime() == 0) sets empty text, so a reused view does
     * not keep a previous value.
     */
    public void bindDate(TextView dateCreationView, Date addedDate) {
        String date = "";
        if (addedDate != null && addedDate.getTime() != 0) {
            date = DialogHelper.formatDate(activity, addedDate).toString();
        }
        dateCreationView.setText(date);
    }

    public abstract BookInfos getBookInfos(T document);

    public abstract boolean isReady();

    /**
     * Hides the shared-with view and calls getBookInfos, discarding its result.
     */
    public void clearView(T document, TextView sharedWith) {
        ViewUtils.setVisibleOrGone(sharedWith, false);
        getBookInfos(document);
    }

    /**
     * Wraps this binder and the document in a MetadataSupplier, then leaves the rendering and any
     * hiding to the icon provider.
     */
    public void bindCollections(final T document, TextView collections, boolean hideIfEmpty) {
        final MetadataSupplier metadataSupplier = new MetadataSupplier(this, document);

        actionFactory.bindIcon(metadataSupplier, document, collections, hideIfEmpty);
    }

    /**
     * The view is visible when returnIcon is true or tags is non-empty. For example, with
     * returnIcon false and empty tags the view goes gone and its text is not changed; with
     * returnIcon true and empty tags it shows defaultTextResId.
     */
    public final void bindTag(TextView tagIcon, boolean returnIcon, String tags, @StringRes final int defaultTextResId) {

        boolean enabled = !DialogHelper.isNullOrEmpty(tags);

        final boolean visible = returnIcon || enabled;
        ViewUtils.setVisibleOrGone(tagIcon, visible);

        if (!visible) return;

        if (enabled) {
            tagIcon.setText(tags);
        } else {
            tagIcon.setText(defaultTextResId);
        }
    }


    public final SynchroSource<T> synchroStateProvider;
    public final AndroidContext storage;
    public final MnoActivity activity;

    public DocumentInfosBinder(MnoActivity activity,
                               SynchroSource<T> synchroStateProvider,
                               ShareServiceContract documentService,
                               SynchroIconProvider<T> callback) {
        this.storage = new ContextStringProvider(activity);
        this.synchroStateProvider = synchroStateProvider;
        // Both repositories come from the app component cast to LibraryDataManagerBase, so
        // construction fails with ClassCastException if the component is any other type.
        this.libraryRepo = ((LibraryDataManagerBase) activity.getAppComponent()).cloudShareService;
        this.readerRepo = ((LibraryDataManagerBase) activity.getAppComponent()).storeManager;
        this.documentService = documentService;
        this.actionFactory = callback;
        this.activity = activity;
    }

}
