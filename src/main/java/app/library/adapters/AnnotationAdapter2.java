/*
 * Binds annotations into recycler rows of NoteViewHolder, handing most per-field rendering to an
 * AnnotationPresenter built from the app component's annotation service. The constructor and
 * binding read services from the activity's app component cast to LibraryDataManagerBase, so that
 * component must be one. onBindViewHolder fills each row. When the current comparator is labelled
 * "book", it uses the book-grouping format to put a header on the first row of each group and a
 * full separator after its last row. Opening and deleting notes go through AnnotationInfosActivity
 * and AnnotationDeleteAction, and stable item ids come from annotation ids.
 */
package app.library.adapters;

import app.selection.recycler.multi.AdapterHost;
import app.annotation.ui.AnnotationPresenter;
import app.annotation.ui.BaseBookInfosAdapter;
import app.library.LibraryDataManagerBase;
import app.dictionary.service.Dictionary;
import app.cache.document.Document2;
import app.download.AnnotationDeleteAction;
import library.sort.AbstractComparator;
import app.geometry.SelectionCallbacks;
import app.device.ids.SynchroIconProvider;
import app.progress.ProgressHelper;
import app.reader.services.ReaderServices;
import app.notes.export.ShareTextFormat;
import app.ui.ViewUtils;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.AnnotationInfosActivity;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.ui.adapters.NoteViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AnnotationAdapter2 extends BaseBookInfosAdapter<Annotation, app.cloud.share.SharingEntry, NoteViewHolder> {

    public AnnotationPresenter presenter;
    public final ShareTextFormat defaultFormat;
    /**
     * Groups annotations by book through bookSynchro; onBindViewHolder uses it to decide group
     * headers and separators when the list is sorted by book.
     */
    public final ShareTextFormat providerFormat;

    public AnnotationAdapter2(ItemActionListener<Annotation> actionListener, SelectionCallbacks selectionCallbacks, MnoActivity activity, LibraryListAdapter.DocumentOpener<Annotation> opener, int layoutId, List<Annotation> items, ReaderServices readerServices, AdapterHost adapterHost) {
        super(actionListener, selectionCallbacks, activity, opener, layoutId, items, readerServices.getLayoutManager(), new SynchroIconProvider<>(((LibraryDataManagerBase)activity.getAppComponent()).cloudService, ((LibraryDataManagerBase)activity.getAppComponent()).annotationService), adapterHost);
        presenter = new AnnotationPresenter(activity, ((LibraryDataManagerBase)activity.getAppComponent()).annotationService, readerServices.getLayoutManager(), actionFactory);
        providerFormat = new ShareTextFormat.BookGrouping(((LibraryDataManagerBase)activity.getAppComponent()).bookSynchro);
        defaultFormat = new ShareTextFormat.InitialGrouping();
        // Stable ids let the RecyclerView keep item identity across updates; getItemId supplies
        // them.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // A missing item, or one whose id is null, maps to id 0.
        Annotation annotation = getItem(position);
        if (annotation != null && annotation.id != null) {
            return annotation.id;
        }
        return 0;
    }

    @Override public PositionListener createPositionListener(LibraryListAdapter.DocumentOpener opener) {
        return new DocumentClickHandler(this, opener);
    }

    /**
     * Returns false, so the openAnnotation calls get false for this flag and the bubble colour
     * uses themeBg rather than readerPanelBg.
     */
    public boolean isInReader() {
        return false;
    }

    @Override
    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
        // The layout is re-read from the document opener whenever the view type changes, so later
        // onCreateViewHolder calls inflate that layout.
        layoutResId = documentOpener.getLayoutResId();
    }

    @Override
    public void bindItem(Annotation currentItem) {
        // Opens the detail screen for the item instead of filling views, with the same flags as
        // openAnnotation.
        Annotation item = (Annotation) currentItem;
        AnnotationInfosActivity.openAnnotation(activity, item, isInReader(), false, false);
    }

    public boolean hasBookInfos(Annotation annotation) {
        // True when bookSynchro finds a book for the annotation; onBindViewHolder uses this to
        // enable comments on the row.
        return ((LibraryDataManagerBase) activity.getAppComponent()).bookSynchro.findBookForAnnotation(annotation) != null;
    }

    public void openAnnotation(Annotation annotation) {
        AnnotationInfosActivity.openAnnotation(activity, annotation, isInReader(), false, false);
    }

    /** Deletes the note once the user confirms; the list then drops it. */
    public void deleteNote(Annotation annotation) {
        // Confirmation is asked for a one-element set, and NoteDeletedConsumer receives this
        // adapter and the annotation to act on afterwards.
        new AnnotationDeleteAction(activity, null, new NoteDeletedConsumer(this, annotation)).confirmDelete(Collections.singleton(annotation));
    }

    public void openAnnotationWithFlag(Annotation annotation, boolean startVideoNote) {
        // Same as openAnnotation, except the last flag is passed through from startVideoNote.
        AnnotationInfosActivity.openAnnotation(activity, annotation, isInReader(), false, startVideoNote);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        holder.refreshOverflowVisibility();
        if (holder.shareView != null) {
            // Tagging views with their holder lets click handlers get back to the row from the
            // clicked view.
            holder.shareView.setTag(holder);
        }

        Annotation annotation = getItem(position);
        holder.note = annotation;
        holder.isCommentEnabled = hasBookInfos(annotation);

        if (holder.blocItem != null) {
            holder.blocItem.setTag(holder);
        }

        // The book is looked up only for annotations with a page index, since only those show arc
        // progress below; otherwise it stays null.
        BookInfos book = annotation.hasPageIndex() ? ((LibraryDataManagerBase) activity.getAppComponent()).bookSynchro.findBookForAnnotation(annotation) : null;

        if (holder.titleView != null) {
            presenter.bindNoteText(annotation, holder.titleView, false);
        }

        if (holder.tagsView != null) {
            holder.tagsView.setTag(holder);
        }

        Dictionary dictionary = null;
        if (holder.dicoTypeIcon != null) {
            holder.dicoTypeIcon.setTag(holder);
            // The returned dictionary, or null when the row has no icon view, is reused by the
            // highlighted-text and content-type bindings.
            dictionary = presenter.bindDictionaryView(annotation, holder.dicoTypeIcon, null, null, null);
        }

        if (holder.subtitleView != null) {
            presenter.bindDate(holder.subtitleView, annotation.getAddedDate());
        }

        if (holder.highlightedText != null) {
            presenter.bindHighlightedText(holder.highlightedText, holder.highlightedTextArea, holder.bubbleAndSharingArea, annotation, dictionary);
        }

        if (holder.tagsView != null) {
            presenter.bindTag(holder.tagsView, false, annotation.joinMetadataValues(TypeMetadata.TAG), R.string.tag_action_label);
        }
        if (holder.collectionsView != null) {
            presenter.bindTag(holder.collectionsView, false, annotation.joinMetadataValues(TypeMetadata.COLLECTION), R.string.arrange_label);
        }

        presenter.clearView(annotation, holder.shareView);

        presenter.bindAvatar(annotation, holder.avatarView);

        // The progress view is shown only with a page index, and then bound from the page number
        // cast to int and the book found above.
        ViewUtils.setVisibleOrInvisible(holder.arcProgress, annotation.hasPageIndex());
        if (annotation.hasPageIndex()) {
            ProgressHelper.bindArcProgress((int) annotation.pageNumber, book, holder.arcProgress);
        }

        presenter.bindCommentCount(annotation, holder.nbComments, false, null, null);

        presenter.bindCollections(annotation, holder.cloudStatusView, false);

        presenter.bindContentType(holder.noteContents, holder.sketchNoteThumbnail, holder.sketchNoteThumbnailBig, holder.note, false, dictionary);

        presenter.bindBubbleColor(holder.bubbleView, holder.isActivated(), isInReader() ? R.attr.readerPanelBg : R.attr.themeBg);

        // Any view type other than LIST switches the holder to thumbnail mode.
        if (viewType != ViewType.LIST) {
            holder.applyThumbnailMode();
        }

        final AbstractComparator<Annotation> comparator = this.comparator;
        // Grouping applies only when a comparator labelled "book" is set; otherwise the header
        // separator is hidden.
        if (comparator == null || !Objects.equals(comparator.label, "book")) {
            ViewUtils.setGone(holder.bookHeaderSeparator);
        } else {
            // GROUPED_BY BOOK
            ShareTextFormat format = providerFormat;

            final Annotation currentAnnotation = holder.note;
            boolean isNewGroup = true;
            // A header starts a group on the first row and wherever the previous row is in another
            // group; for books A, A, B, rows 0 and 2 start groups.
            if (position != 0 && format.isSameGroup(currentAnnotation, getItem(position - 1))) {
                isNewGroup = false;
            }

            String groupKey = format.groupKey(holder.note);

            holder.bookHeaderSeparator.setText(groupKey);
            // A null group key hides the header even at the start of a group.
            ViewUtils.setVisibleOrGone(holder.bookHeaderSeparator, isNewGroup && groupKey != null);

            // On the last row this asks for an item past the end; a null result is treated as the
            // end of the group.
            Annotation next = getItem(position + 1);

            // The last row of a group gets the full separator and other rows the small one; for A,
            // A, B, rows 1 and 2 count as last.
            boolean lastItem = next == null || !format.isSameGroup(holder.note, next);
            ViewUtils.setVisibleOrGone(holder.separator, lastItem);
            ViewUtils.setVisibleOrGone(holder.smallSeparator, !lastItem);
        }
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutResId, parent, false);
        // styleProvider is cast to AdapterHost, so it must be one; ButterKnife then binds the
        // holder's annotated views, and the holder is stored as the view's tag.
        NoteViewHolder viewHolder = new NoteViewHolder(this, selectionHelper, view, (AdapterHost) styleProvider);
        ButterKnife.bind(viewHolder, view);
        view.setTag(viewHolder);
        return viewHolder;
    }
}
