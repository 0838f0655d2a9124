package app.library.adapters;

import app.annotation.service.BookInfosRepository;
import app.annotation.ui.BaseBookInfosAdapter;
import app.annotation.ui.BookInfosPresenter;
import app.cloud.share.BookSharing;
import app.cloud.share.CloudShareService;
import app.device.ids.BookSynchroIconProvider;
import app.device.ids.SynchroIconProvider;
import app.geometry.SelectionCallbacks;
import app.library.LibraryDataManagerBase;
import app.progress.ProgressHelper;
import app.selection.recycler.multi.AdapterHost;
import app.ui.ViewUtils;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

/**
 * The book list of the library screens: one row (or thumbnail) per book, with its cover, title, author, reading
 * progress, tags, collections and cloud state. The books' actions (details, sharing, loan return) go through the
 * screen that shows the list.
 */
public class BookAdapter extends BaseBookInfosAdapter<BookInfos, BookSharing, BookViewHolder> {

    /** A screen showing the list that also offers the cloud sign-in (the library). */
    public interface DocumentOpener extends LibraryListAdapter.DocumentOpener<BookInfos> {
        void showCloudLogin();
    }

    public final MnoActivity host;
    public final CloudShareService shareHelper;
    /** The screen, when it offers the cloud sign-in (null otherwise). */
    public final DocumentOpener cloudHost;
    /** Binds the book's views; holds the DRM systems (loan return). */
    public final BookInfosPresenter drmManager;
    /** Titles shown under the covers (the "showThumbnailTitle" preference). */
    public boolean showCovers = true;

    @SuppressWarnings("unchecked")
    public BookAdapter(ItemActionListener<BookInfos> actionListener, SelectionCallbacks selectionCallbacks, MnoActivity activity,
                       LibraryListAdapter.DocumentOpener<BookInfos> opener, int layoutId, List<BookInfos> items, CloudShareService shareService,
                       AdapterHost adapterHost) {
        super(actionListener, selectionCallbacks, activity, opener, layoutId, items, shareService,
                (SynchroIconProvider<BookInfos>) new BookSynchroIconProvider(((LibraryDataManagerBase) activity.getAppComponent()).cloudService,
                        ((LibraryDataManagerBase) activity.getAppComponent()).getProgressTracker()),
                adapterHost);
        this.host = activity;
        this.shareHelper = shareService;
        this.cloudHost = opener instanceof DocumentOpener ? (DocumentOpener) opener : null;
        BookInfosRepository repository = ((LibraryDataManagerBase) activity.getAppComponent()).getProgressTracker();
        this.drmManager = new BookInfosPresenter(activity, repository, shareService, actionFactory,
                ((LibraryDataManagerBase) activity.getAppComponent()).cloudService);
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        BookInfos book = getItem(position);
        if (book != null && book.id != null) {
            return book.id;
        }
        return 0;
    }

    @Override
    public PositionListener createPositionListener(LibraryListAdapter.DocumentOpener<BookInfos> opener) {
        return new DocumentClickHandler<>(this, opener);
    }

    @Override
    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
        layoutResId = documentOpener.getLayoutResId();
    }

    @Override
    public void bindItem(BookInfos book) {
        documentOpener.openDocument(book);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        holder.refreshOverflowVisibility();
        BookInfos book = getItem(position);
        holder.book = book;
        holder.viewType = viewType;
        if (book == null) {
            return;
        }
        if (holder.blocItem != null) {
            holder.blocItem.setTag(holder);
        }
        if (holder.titleView != null) {
            drmManager.bindTitle(holder.titleView, book);
            if (viewType != ViewType.LIST) {
                ViewUtils.setVisibleOrGone(holder.titleView, showCovers);
            }
        }
        if (holder.noCoverTitleView != null) {
            holder.noCoverTitleView.setText(book.getDisplayTitle());
        }
        if (holder.authorView != null) {
            drmManager.bindAuthor(holder.authorView, book);
        }
        if (holder.creationDate != null) {
            drmManager.bindDate(holder.creationDate, book.getAddedDate());
        }
        if (holder.expirationDate != null) {
            ViewUtils.setVisibleOrGone(holder.expirationDate, book.expirable && book.expirationDate != null);
            if (book.expirable && book.expirationDate != null) {
                drmManager.bindDate(holder.expirationDate, book.expirationDate);
            }
        }
        drmManager.loadCover(book, holder.coverView, null);
        if (holder.tagsView != null) {
            holder.tagsView.setTag(holder);
            drmManager.bindTag(holder.tagsView, false, book.joinMetadataValues(TypeMetadata.TAG), R.string.tag_action_label);
        }
        if (holder.collectionsView != null) {
            drmManager.bindTag(holder.collectionsView, false, book.joinMetadataValues(TypeMetadata.COLLECTION), R.string.arrange_label);
        }
        if (holder.cloudStatusView != null) {
            drmManager.bindCollections(book, holder.cloudStatusView, false);
        }
        if (holder.shareView != null) {
            holder.shareView.setTag(holder);
        }
        ViewUtils.setVisibleOrInvisible(holder.arcProgress, book.pageCount > 0);
        ProgressHelper.bindArcProgress(book.currentPage, book, holder.arcProgress);
        ViewUtils.setGone(holder.downloadProgress);
        holder.refreshItemWhenSelected(position);
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutResId, parent, false);
        BookViewHolder viewHolder = new BookViewHolder(this, selectionHelper, view, styleProvider);
        ButterKnife.bind(viewHolder, view);
        view.setTag(viewHolder);
        return viewHolder;
    }
}
