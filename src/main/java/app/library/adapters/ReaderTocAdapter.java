/*
 * Supplies the reader's table-of-contents list. It passes rootOnly as true, so the root never gets
 * a row, and it holds the inflater, listener, title tint and page-number timing state that
 * TocTreeAdapter.getView reads from it.
 */
package app.library.adapters;

import app.model2.TocEntry;
import com.ixrovel.android.reader.views.TocListener;
import app.ui.ViewUtils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.HashSet;
import java.util.Set;

public class ReaderTocAdapter extends TocTreeAdapter {
    public final LayoutInflater inflater;
    public final TocListener tocListener;
    public long measureTimeMs = 0;
    public final Set<TocEntry> measuredNodes = new HashSet<>();
    public final int titleColor;

    public ReaderTocAdapter(Context context, TocListener tocListener, TocEntry rootNode, TocEntry currentNode) {
        super(context, rootNode, currentNode, true);
        this.inflater = LayoutInflater.from(context);
        this.tocListener = tocListener;
        // ORing with 0xFF000000 sets full alpha, so the tint is always opaque.
        this.titleColor = ViewUtils.resolveColor(context, R.attr.title_color) | -16777216;
    }
}
