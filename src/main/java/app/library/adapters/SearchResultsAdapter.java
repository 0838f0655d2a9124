/*
 * Lists search hits, each as its surrounding text with the matched span colored, plus a page
 * label. The first hit of each new section also gets a header naming that section and its parent
 * path. Binding reads the query field, so query must be set before rows are bound. All three bind
 * entry points end in the SearchResultViewHolder variant.
 */
package app.library.adapters;

import app.collections.ui.ItemAdapter;
import app.device.ids.ContextDialogHost;
import app.model2.TocEntry;
import app.ui.AndroidUtils;
import app.ui.ViewUtils;

import org.apache.commons.lang3.StringUtils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hw.cookie.ebookreader.model.SearchResult;
import com.ixrovel.android.library.ui.adapters.SearchResultViewHolder;
import com.ixrovel.android.library.ui.adapters.ViewHolder;
import com.ixrovel.android.reader.presenters.SearchPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

public class SearchResultsAdapter extends ItemAdapter<SearchResult, ViewHolder> {
    /**
     * Its length sets how many characters from wordIndex are colored, so it must be non-null
     * whenever a row binds.
     */
    public String query;
    public final Context context;
    public final LayoutInflater inflater;
    public final int layoutRes;
    public final SearchPresenter presenter;

    public SearchResultsAdapter(SearchPresenter presenter, Context context, int layoutRes, List<SearchResult> objects) {
        super(null, new ContextDialogHost(context), layoutRes, objects);
        this.presenter = presenter;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast to SearchResultViewHolder
        // holds.
        onBindViewHolder((SearchResultViewHolder) viewHolder, position);
    }

    /**
     * Builds the title path down to tocEntry by recursing to the top first, then skipping the root
     * and joining titles with " / ". For root > A > B > C, calling it with B gives "A / B". A
     * non-root entry must have a parent.
     */
    public final void appendTocPath(TocEntry tocEntry, StringBuilder currentToc) {
        if (tocEntry != null && !tocEntry.isRoot()) {
            appendTocPath(tocEntry.getParent(), currentToc);
            if (!tocEntry.getParent().isRoot()) {
                currentToc.append(" / ");
            }
            currentToc.append(tocEntry.getTitle());
        }
    }

    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        holder.refreshOverflowVisibility();
        SearchResult searchResult = (SearchResult) getItem(position);
        String text = searchResult.text;
        int wordIndex = searchResult.wordIndex;
        String before = text.substring(0, wordIndex);
        // For text "hello world", wordIndex 6 and query "wor", before is "hello ", highlight is
        // "wor" and after is "ld". A query that runs past the end is cut at text.length().
        // wordIndex must not exceed the text length.
        String highlight = text.substring(wordIndex, Math.min(this.query.length() + wordIndex, text.length()));
        String after = text.substring(Math.min(this.query.length() + wordIndex, text.length()));
        // Masking with 0xFFFFFF drops the alpha byte, and the "#" prefix makes the value usable as
        // the font tag's color.
        String color = Integer.toHexString(16777215 & AndroidUtils.getColorRes(R.color.searchHighlightColor));
        if (!StringUtils.startsWith(color, "#")) {
            color = "#" + color;
        }
        // The book text is escaped so that only the highlight markup is parsed as HTML
        String highlightSpan = "<font color=\"" + color + "\">" + Html.escapeHtml(highlight) + "</font>";
        Spanned spanned = Html.fromHtml(Html.escapeHtml(before) + highlightSpan + Html.escapeHtml(after));
        holder.textView.setText(spanned);
        holder.backgroundView.setChecked(searchResult.highlighted);
        ViewUtils.setTextIfTextView(holder.pageNumber, this.context.getString(R.string.page_number_abr, new StringBuilder("").append(searchResult.pageNumber).toString()));
        TocEntry tocEntry = searchResult.section;
        // Sections are compared with the previous row's section by location, so consecutive hits
        // in one section share a single header. The first row gets a header whenever it has a
        // section.
        TocEntry prevTocEntry = position == 0 ? null : ((SearchResult) getItem(position - 1)).section;
        boolean newToc = tocEntry != null && (prevTocEntry == null || !StringUtils.equals(tocEntry.getLocation(), prevTocEntry.getLocation()));
        if (newToc) {
            String currentToc = "";
            if (tocEntry != null) {
                StringBuilder tocBuilder = new StringBuilder();
                appendTocPath(tocEntry.getParent(), tocBuilder);
                currentToc = tocBuilder.toString();
            }
            // The parent line is hidden when the section sits directly under the root, because its
            // path is then blank.
            ViewUtils.setVisibleOrGone(holder.parentTocView, StringUtils.isNotBlank(currentToc));
            holder.parentTocView.setText(currentToc);
            holder.currentTocView.setText(tocEntry != null ? tocEntry.getTitle() : "");
        }
        // Rows that are not a section's first hit hide the whole header block.
        ViewUtils.setVisibleOrGone(holder.tocInfos, newToc);
        holder.searchResult = searchResult;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, and the row is fully rebound.
        onBindViewHolder((SearchResultViewHolder) holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(this.layoutRes, parent, false);
        SearchResultViewHolder viewHolder = new SearchResultViewHolder(this, this.itemSorter, view, this.adapterHost);
        ButterKnife.bind(viewHolder, view);
        view.setTag(viewHolder);
        return viewHolder;
    }
}
