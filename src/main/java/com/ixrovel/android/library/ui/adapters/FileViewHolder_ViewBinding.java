/*
 * Binds the folder and filename text views of a file row into a FileViewHolder after the parent
 * binding, and releases them on unbind before the parent does. Both views are required and
 * type-checked, so a layout missing either id fails at construction.
 */
package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class FileViewHolder_ViewBinding extends ViewHolder_ViewBinding {
    private FileViewHolder target;

    @UiThread
    public FileViewHolder_ViewBinding(FileViewHolder target, View source) {
        super(target, source);
        this.target = target;
        target.folderView = Utils.castView(Utils.findRequiredView(source, R.id.folder, "field 'folderView'"), R.id.folder, "field 'folderView'", TextView.class);
        target.filenameView = Utils.castView(Utils.findRequiredView(source, R.id.filename, "field 'filenameView'"), R.id.filename, "field 'filenameView'", TextView.class);
    }

    @Override
    public void unbind() {
        FileViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind throw instead of nulling the fields again.
        this.target = null;
        target.folderView = null;
        target.filenameView = null;
        super.unbind();
    }
}
