/*
 * Shows one metadata item as a clickable area with a text label. Clicks and long clicks on that
 * area are passed to the base holder's onClick and onLongClick, with the area as the view.
 * viewClicked reports the item to the listener given at construction.
 */
package com.ixrovel.android.library.ui.adapters;

import com.bignerdranch.android.multiselector.MultiSelector;

import android.view.View;
import android.widget.TextView;

import app.library.adapters.MetadataItemAdapter;
import app.library.adapters.MetadataItem;

import butterknife.BindView;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import butterknife.OnClick;
import butterknife.OnLongClick;

public class MetadataItemViewHolder extends ViewHolder {
    private final MetadataItemAdapter.OnMetadataItemClickListener metadataDeleter;
    public MetadataItem metadata;
    @BindView(R.id.item_button)
    public View tagArea;
    @BindView(R.id.item_text_view)
    public TextView tagTextView;

    public MetadataItemViewHolder(MetadataItemAdapter metadataAdapter, View view, MultiSelector multiSelector, MetadataItemAdapter.OnMetadataItemClickListener metadataDeleter) {
        // No selection callbacks are passed to the base holder; this holder reports chosen items
        // through metadataDeleter instead.
        super(metadataAdapter, null, view, multiSelector);
        this.metadataDeleter = metadataDeleter;
    }

    @OnClick
    public void onTagButtonClicked() {
        onClick(this.tagArea);
    }

    @OnLongClick
    public boolean onTagButtonLongClicked() {
        return onLongClick(this.tagArea);
    }

    @Override
    public void viewClicked(View view) {
        // The item is taken from the clicked view's tag, not from this holder. The view's tag must
        // therefore be set to its MetadataItemViewHolder, and any other tag makes the cast throw.
        this.metadataDeleter.onItemSelected(((MetadataItemViewHolder) view.getTag()).metadata);
    }
}
