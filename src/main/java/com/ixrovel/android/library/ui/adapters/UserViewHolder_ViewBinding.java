package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class UserViewHolder_ViewBinding extends ViewHolder_ViewBinding {
    private UserViewHolder target;

    @UiThread
    public UserViewHolder_ViewBinding(UserViewHolder target, View source) {
        super(target, source);
        this.target = target;
        target.userNameView = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'userNameView'"), R.id.name, "field 'userNameView'", TextView.class);
        target.avatarView = Utils.castView(source.findViewById(R.id.avatar), R.id.avatar, "field 'avatarView'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.userNameView = null;
        target.avatarView = null;
        super.unbind();
    }
}
