/*
 * Binds one annotation row of a multi-select list; the optional row views are looked up by
 * ButterKnife through their @BindView ids. The context menu offers edit and delete entries, and
 * each entry's listener receives this holder together with the adapter's annotation controller. A
 * click on the row is forwarded to the adapter's click listener, and the selection-mode background
 * comes from the current theme.
 */
package com.ixrovel.android.library.ui.adapters;

import com.bignerdranch.android.multiselector.MultiSelector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import app.reader.controller.AbstractAnnotationController;
import app.geometry.SelectionCallbacks;
import app.library.adapters.AnnotationAdapter;
import app.library.adapters.MenuEntry;
import app.library.adapters.AnnotationDeleteListener;
import app.library.adapters.AnnotationOpenListener;
import app.ui.ViewUtils;

import butterknife.BindView;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

public class AnnotationViewHolder extends ViewHolder {
    private static final String TAG = "AnnotationViewHolder";
    public Annotation annotation;
    @BindView(R.id.book_annotation_item_view)
    @Nullable
    public View backgroundView;
    @BindView(R.id.avatar)
    @Nullable
    public ImageView avatarIcon;
    @BindView(R.id.page_number)
    @Nullable
    public TextView pageNumberView;
    @BindView(R.id.tags_icon_btn)
    @Nullable
    public TextView tagsView;
    @BindView(R.id.title_view)
    @Nullable
    public TextView titleView;

    public AnnotationViewHolder(AnnotationAdapter adapter, SelectionCallbacks callbacks, View view, MultiSelector multiSelector) {
        super(adapter, callbacks, view, multiSelector);
    }

    /**
     * The cast holds because the constructor accepts only an AnnotationAdapter and hands it to the
     * base class.
     */
    private AnnotationAdapter getAnnotationAdapter() {
        return (AnnotationAdapter) adapter;
    }

    @Override
    public Drawable getSelectionModeBackgroundDrawable(Context context) {
        // The theme attribute is first resolved to a drawable resource id, which is then loaded,
        // so the background follows the active theme.
        return AppCompatResources.getDrawable(context, ViewUtils.resolveAttrResId(context, R.attr.simple_list_background_reader_notes));
    }

    @Override
    public void populateMenuItems(List<MenuEntry> menuItems) {
        // Both listeners share one controller from the adapter and get this holder, which lets
        // them reach the row being acted on.
        AbstractAnnotationController annotationPayload = getAnnotationAdapter().bookInfo;
        menuItems.add(new MenuEntry(this.context, R.string.edit_label, R.drawable.ic_menu_edit, new AnnotationOpenListener(this, annotationPayload)));
        menuItems.add(new MenuEntry(this.context, R.string.delete_label, R.drawable.toolbar_delete, new AnnotationDeleteListener(this, annotationPayload)));
    }

    @Override
    public void viewClicked(View view) {
        String message = "viewClicked: " + view;
        // Every click is forwarded, whatever view was tapped; this holder filters nothing by view
        // id.
        getAnnotationAdapter().getClickListener().onClick(view);
    }
}
