/*
 * Holds the widgets of a book-details screen for one document and fills them through a presenter
 * of type P. A caller first runs mapViews on an inflated layout to look the widgets up, then bind
 * to fill them. bind uses openBookButton, deleteButton and globalActionsButtons without null
 * checks, while the other views are checked or passed to helpers. Subclasses decide whether
 * deletion and global actions are offered, how the delete dialog is built and how the document
 * opens in the library. By default, a finished deletion closes the presenter's activity.
 */
package app.annotation.ui;

import app.download.DeleteAction;
import app.download.DeletionBatch;
import app.cache.document.Document2;
import app.cache.synchro.DocumentGroup;
import app.cloud.share.SharingEntry;
import io.reactivex.rxjava3.functions.Consumer;
import app.ui.ViewUtils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * P is the binder that does the actual filling, and it must bind the same document type T as this
 * holder.
 */
public abstract class BookInfosViewHolderBase<T extends Document2, S extends SharingEntry, P extends DocumentInfosBinder<T>> {
    public boolean compact;
    public Button deleteButton;
    public T document;
    public TextView tagsIcon;
    public Button openBookButton;
    public ArcProgress progress;
    public BookInfos bookInfos;
    public TextView titleView;
    public TextView authorView;

    public TextView cloudStatus;

    public TextView cloudStatusButton;

    /**
     * Set once by the constructor and never reassigned, unlike the widget fields, which mapViews
     * fills later.
     */
    public final DocumentGroup<T> documentActions;
    public View globalActionsButtons;
    public TextView collectionsIcon;

    public TextView sharedWith;
    public TextView dateCreationView;

    public TextView dateLastAccessView;


    public abstract DeleteAction<T> createActionDialog(P presenter, Runnable finishAction,
                                                       Consumer<DeletionBatch<T>> finish);

    public abstract boolean isDeleteEnabled();
    public abstract boolean hasGlobalActions();

    public abstract void openInLibrary(P presenter);

    /**
     * The default ends the hosting activity once a batch is deleted, because the document shown no
     * longer exists; a subclass can override this to stay on screen.
     */
    public void onDeleted(P presenter, final DeletionBatch<T> batch) {
        presenter.activity.finish();
    }

    public BookInfosViewHolderBase(T document, BookInfos bookInfos,
                                   DocumentGroup<T> documentActions,
                                   boolean compact) {
        this.document = document;
        this.bookInfos = bookInfos;
        this.documentActions = documentActions;
        this.compact = compact;
    }

    /**
     * Expects mapViews to have run on the same layout, since it reads the widget fields that
     * mapViews sets.
     */
    public void bind(P presenter) {

        if (dateCreationView != null) presenter.bindDate(dateCreationView, document.getAddedDate());

        // Tags and collections are offered only for books, and only once the presenter reports it
        // is ready; in every other case both icons are hidden.
        if (presenter.isReady() && document.getType() == DocumentType.BOOK) {
            if (tagsIcon != null) {
                // Passing true for returnIcon keeps the icon visible even when the document has no
                // tags, and bindTag then shows the label resource instead of a value.
                presenter.bindTag(tagsIcon, true, document.joinMetadataValues(TypeMetadata.TAG), R.string.tag_action_label);
            }
            if (collectionsIcon != null) {
                presenter.bindTag(collectionsIcon, true, document.joinMetadataValues(TypeMetadata.COLLECTION), R.string.arrange_label);
            }
        } else {
            ViewUtils.setGone(tagsIcon);
            ViewUtils.setGone(collectionsIcon);
        }

        // shared with
        document.getType();
        // The shared-with line is hidden on every bind, whatever the document type.
        ViewUtils.setVisibleOrGone(sharedWith, false);

        presenter.getBookInfos(document);
        // Passing false for hideIfEmpty asks the icon provider to keep the cloud status shown even
        // when there is nothing to list.
        if (cloudStatus != null) presenter.bindCollections(document, cloudStatus, false);

        presenter.bindTitle(titleView, bookInfos);
        presenter.bindAuthor(authorView, bookInfos);

        // Each listener gets this holder and the presenter, so it acts on whatever document and
        // views the holder has when the click happens.
        openBookButton.setOnClickListener(new SyncClickListener(this, presenter));

        deleteButton.setOnClickListener(new ExportClickListener(this, presenter));
        if (tagsIcon != null) tagsIcon.setOnClickListener(new TagClickListener(this, presenter));
        if (collectionsIcon != null) collectionsIcon.setOnClickListener(new RemoveClickListener(this, presenter));

        ViewUtils.setGone(cloudStatusButton);
        ViewUtils.observeClicks(cloudStatusButton, NoOpClickListener.INSTANCE);

        isDeleteEnabled();

        String message = "initDocument: document: " + document;

        // The delete button shows only when the subclass enables deletion; its listener is still
        // attached either way.
        ViewUtils.setVisibleOrGone(deleteButton, isDeleteEnabled());

        boolean hasGlobalActions = hasGlobalActions();
        ViewUtils.setVisibleOrGone(globalActionsButtons, hasGlobalActions);
        // When there are no global actions, the bar's CoordinatorLayout behavior is removed so it
        // no longer reacts while hidden. The cast requires the bar's parent to be a
        // CoordinatorLayout.
        if (!hasGlobalActions) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) globalActionsButtons.getLayoutParams();
            layoutParams.setBehavior(null);
        }
    }

    /**
     * Lookups for ids that the layout lacks return null; bind guards the optional ones. Tagging
     * the views with this holder at the end lets code that receives only a View recover the holder
     * through getTag.
     */
    public void mapViews(View v) {
        openBookButton = (Button) v.findViewById(R.id.bookinfos_open_book);

        titleView = v.findViewById(R.id.book_title_view);
        authorView = v.findViewById(R.id.book_author);
        progress = v.findViewById(R.id.arc_progress);
        tagsIcon = (TextView) v.findViewById(R.id.tags_icon_btn);
        collectionsIcon = (TextView) v.findViewById(R.id.collections_icon_btn);
        sharedWith = (TextView) v.findViewById(R.id.shared_with);

        dateCreationView = v.findViewById(R.id.date_creation);
        dateLastAccessView = (TextView) v.findViewById(R.id.date_lastaccess);

        cloudStatus = (TextView) v.findViewById(R.id.cloud_status);
        cloudStatusButton = (TextView) v.findViewById(R.id.cloud_status_btn);
        deleteButton = v.findViewById(R.id.delete_document);
        globalActionsButtons = v.findViewById(R.id.global_actions_buttons);

        // tag views
        if (tagsIcon != null) tagsIcon.setTag(this);
        if (collectionsIcon != null) collectionsIcon.setTag(this);
        if (sharedWith != null) sharedWith.setTag(this);
        if (cloudStatus != null) cloudStatus.setTag(this);
    }
}
