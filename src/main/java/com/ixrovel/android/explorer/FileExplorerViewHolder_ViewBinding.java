/*
 * Butter Knife binding for FileExplorerViewHolder: the constructor looks up the cover, filename
 * and infos views in the row and assigns them to the holder, and unbind clears them. The base
 * binding handles the fields of the parent holder.
 */
package com.ixrovel.android.explorer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.android.library.ui.adapters.ViewHolder_ViewBinding;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class FileExplorerViewHolder_ViewBinding extends ViewHolder_ViewBinding {
    private FileExplorerViewHolder target;

    @UiThread
    public FileExplorerViewHolder_ViewBinding(FileExplorerViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView throws when an id is absent from the layout and castView throws when
        // the view is not the expected class, so a layout mismatch fails at bind time.
        target.icon = Utils.castView(Utils.findRequiredView(source, R.id.cover, "field 'icon'"), R.id.cover, "field 'icon'", ImageView.class);
        target.filename = Utils.castView(Utils.findRequiredView(source, R.id.filename, "field 'filename'"), R.id.filename, "field 'filename'", TextView.class);
        target.infos = Utils.castView(Utils.findRequiredView(source, R.id.infos, "field 'infos'"), R.id.infos, "field 'infos'", TextView.class);
    }

    @Override
    public void unbind() {
        FileExplorerViewHolder target = this.target;
        // unbind may run only once; target is cleared first, so a second call throws instead of
        // touching a released holder, and the base unbind runs last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.filename = null;
        target.infos = null;

        super.unbind();
    }
}
