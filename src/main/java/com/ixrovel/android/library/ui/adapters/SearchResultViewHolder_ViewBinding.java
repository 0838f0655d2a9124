package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.CheckableLinearLayout;

import butterknife.internal.Utils;

public class SearchResultViewHolder_ViewBinding extends ViewHolder_ViewBinding {
    private SearchResultViewHolder target;

    @UiThread
    public SearchResultViewHolder_ViewBinding(SearchResultViewHolder target, View source) {
        super(target, source);
        this.target = target;
        target.backgroundView = Utils.castView(source.findViewById(R.id.book_annotation_item_view), R.id.book_annotation_item_view, "field 'backgroundView'", CheckableLinearLayout.class);
        target.textView = Utils.castView(Utils.findRequiredView(source, R.id.text, "field 'textView'"), R.id.text, "field 'textView'", TextView.class);
        target.pageNumber = Utils.castView(source.findViewById(R.id.page_number), R.id.page_number, "field 'pageNumber'", TextView.class);
        target.tocInfos = source.findViewById(R.id.description_separator);
        target.parentTocView = Utils.castView(source.findViewById(R.id.subtitle_view), R.id.subtitle_view, "field 'parentTocView'", TextView.class);
        target.currentTocView = Utils.castView(source.findViewById(R.id.title_view), R.id.title_view, "field 'currentTocView'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchResultViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.backgroundView = null;
        target.textView = null;
        target.pageNumber = null;
        target.tocInfos = null;
        target.parentTocView = null;
        target.currentTocView = null;
        super.unbind();
    }
}
