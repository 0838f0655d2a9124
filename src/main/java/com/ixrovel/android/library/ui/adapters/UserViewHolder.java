package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.collections.ui.ItemAdapter;
import app.geometry.SelectionCallbacks;

import butterknife.BindView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/** A row of the members lists (sharing, groups): the member's or group's avatar and name. */
public class UserViewHolder extends ViewHolder {
    /** The whole row (disabled for the current user when the list excludes him). */
    public final View root;
    @BindView(R.id.name)
    public TextView userNameView;
    @BindView(R.id.avatar)
    @Nullable
    public ImageView avatarView;

    public UserViewHolder(ItemAdapter<?, UserViewHolder> adapter, SelectionCallbacks callbacks, View view, MultiSelector multiSelector) {
        super(adapter, callbacks, view, multiSelector);
        this.root = view;
    }
}
