/*
 * Binds annotations to list rows. Each row gets its checked state from the inherited filter, a
 * page label and a hidden title, and then concrete subclasses attach their own click handling and
 * item actions. The page label is the annotation's page number, rounded and capped at the reader's
 * page count. Rows are inflated from the layout resource given to the constructor, bound with
 * ButterKnife and tagged with their holder.
 */
package app.library.adapters;

import app.cloud.share.CloudShareService;
import app.collections.ui.ItemAdapter;
import app.collections.ui.Selection;
import app.device.ids.DialogHost;
import app.model.ValueSupplier;
import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.ReaderComponent;
import app.geometry.SelectionCallbacks;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.ButterKnife;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.ui.adapters.AnnotationViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

/**
 * Adapter for annotation list.
 */
public abstract class AnnotationAdapter extends ItemAdapter<Annotation, AnnotationViewHolder> {

    public final Context context;

    public final AbstractAnnotationController bookInfo;

    public final CloudShareService selection;

    public final Drawable defaultIcon;

    public AnnotationAdapter(
            ValueSupplier<Selection<Annotation>> selectionSupplier,
            DialogHost dialogHost,
            AbstractAnnotationController bookInfo,
            SelectionCallbacks itemSorter,
            int rowLayout,
            List<Annotation> items, CloudShareService selection) {
        super(selectionSupplier, itemSorter, dialogHost, rowLayout, items);
        // The context comes from the dialog host and is used here only to load the default icon.
        this.context = dialogHost.getContext();
        this.bookInfo = bookInfo;
        this.selection = selection;

        // The icon is loaded once per adapter rather than on each bind; AppCompatResources can
        // also inflate vector drawables.
        defaultIcon = AppCompatResources.getDrawable(context, R.drawable.default_avatar_icon);
    }

    public abstract View.OnClickListener getClickListener();

    /**
     * Called last in onBindViewHolder, after the shared fields are set, with the same checked
     * value that was applied to the row.
     */
    public abstract void bindItemActions(
            Annotation item, AnnotationViewHolder holder, int position, boolean checked);

    @Override
    public void onBindViewHolder(AnnotationViewHolder holder, int position) {
        // Holders are recycled, so the overflow state is refreshed before the new annotation is
        // bound.
        holder.refreshOverflowVisibility();
        Annotation annotation = getItem(position);
        holder.annotation = annotation;
        boolean checked = this.filter.accepts(annotation);
        ((Checkable) holder.itemView).setChecked(checked);
        AbstractBookPresenter presenter = bookInfo.reader;
        ReaderComponent component = bookInfo;
        // Rounded page of the annotation, capped to the last page
        int page = (int) (annotation.pageNumber + 0.5);
        int pageCount = component.reader.pageController.pageCount;
        // For example, pageNumber 4.6 becomes (int) 5.1 = 5, and with pageCount 3 the label shows
        // 3.
        ViewUtils.setTextIfTextView(
                holder.pageNumberView, BookariApplication.instance.getString(R.string.page_number_abr, "" + (page > pageCount ? pageCount : page)));
        ViewUtils.setGone(holder.titleView);
        bindItemActions(annotation, holder, position, checked);
    }

    @Override
    public AnnotationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutRes, parent, false);
        AnnotationViewHolder holder = new AnnotationViewHolder(this, itemSorter, view, styleProvider);
        ButterKnife.bind(holder, view);
        view.setTag(holder);
        return holder;
    }
}
