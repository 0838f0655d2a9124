/*
 * Drives a page seek bar and its labels. onScrolled sets the page count and position from the
 * reader. Dragging the bar shows a popup with the target page and posts a PageNumberResolver task
 * to the reader. While the user drags, pendingPage holds the one-based target. showTocPath draws
 * only when its page still equals pendingPage, so a path for an older drag position is ignored.
 * Releasing the bar clears pendingPage, dismisses the popup and asks bookPresenter to go to the
 * chosen page.
 */
package app.reader.panels;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.eula.MathUtils.DialogHelper;
import app.reader.controller.AbstractBookPresenter;
import app.reader.render.ReaderViewListener;
import app.ui.ViewUtils;
import core.popup.AnchoredPagePopup;
import core.popup.PagePopup;
import app.model2.TocEntry;

import com.ixrovel.android.reader.presenters.TocPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import org.apache.commons.lang3.StringUtils;

public class TocSeekBarController implements SeekBar.OnSeekBarChangeListener, ReaderViewListener, TocPresenter.PageNumberListener, TocPresenter.TocListener {
    public AbstractBookPresenter bookPresenter;
    public final Context context;
    public final Handler handler = new Handler();
    public final TextView pageLabel;
    public int pageCount;
    /**
     * One-based page being dragged to, or -1 when no drag is in progress.
     */
    public int pendingPage = -1;
    public final TextView pageNumberLabel;
    public final ImageView nextButton;

    public final View popupAnchor;
    public final ImageView previousButton;
    public final SeekBar seekBar;
    public AnchoredPagePopup tocPopup;
    public TocPresenter tocPresenter;

    public TocSeekBarController(Context context2, final SeekBar seekBar2, TextView textView, ImageView previousButton, ImageView nextButton, TextView textView2, View view) {
        this.context = context2;
        this.seekBar = seekBar2;
        this.pageLabel = textView;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.pageNumberLabel = textView2;
        this.popupAnchor = view;
        if (seekBar2 != null) {
            seekBar2.setEnabled(false);
        }
        ViewUtils.setVisibleOrGone(textView2, false);
        this.pageNumberLabel.setEnabled(false);
        if (seekBar2 != null) {
            seekBar2.setOnSeekBarChangeListener(this);
        }
    }

    public final PagePopup getTocPopup() {
        if (this.tocPopup == null) {
            this.tocPopup = new AnchoredPagePopup(this.context, this.popupAnchor, this.handler) {
            };
        }
        return this.tocPopup;
    }

    public void showTocPath(int i, TocEntry tocEntry) {
        if (i == this.pendingPage) {
            ArrayList arrayList = new ArrayList();
            // Climbs from the entry to just below the root, so the list runs innermost first. For
            // example, section, chapter, part.
            while (tocEntry != null && !tocEntry.isRoot()) {
                arrayList.add(tocEntry);
                tocEntry = tocEntry.getParent();
            }
            PagePopup tocPopup2 = getTocPopup();
            tocPopup2.show(i + "/" + this.pageCount, 1000);
            LinearLayout linearLayout = (LinearLayout) tocPopup2.contentView.findViewById(R.id.textViews);
            int i2 = 0;
            // Reads from the end so titles show outermost first in rows 1 to 4, at most four of
            // them. An untitled entry blanks its row without advancing i2, so the next title
            // reuses that row.
            for (int i3 = 0; i3 < arrayList.size() && i2 < 4; i3++) {
                TocEntry tocEntry2 = (TocEntry) arrayList.get((arrayList.size() - 1) - i3);
                TextView textView = (TextView) linearLayout.getChildAt(i2 + 1);
                if (tocEntry2.getTitle() == null || tocEntry2.getTitle().length() <= 0) {
                    textView.setText("");
                } else {
                    textView.setText(tocEntry2.getTitle());
                    textView.setVisibility(View.VISIBLE);
                    i2++;
                }
            }
        }
    }

    /**
     * For example, page 12 of 300 shows 12/300.
     */
    public final void updatePageLabel(int i) {
        ViewUtils.setTextIfTextView(this.pageNumberLabel, i + "/" + this.pageCount);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar2, int i, boolean z) {
        // Progress is zero-based, so progress 11 shows page 12.
        updatePageLabel(i + 1);
        // Changes that do not come from the user, such as those set by onScrolled, stop here.
        if (!z || this.tocPresenter == null) {
            return;
        }
        this.pendingPage = this.seekBar.getProgress() + 1;
        PagePopup tocPopup2 = getTocPopup();
        tocPopup2.show(this.pendingPage + "/" + this.pageCount, 1000);
        LinearLayout linearLayout = (LinearLayout) tocPopup2.contentView.findViewById(R.id.textViews);
        // Rows 1 to 4 hold the TOC path. They stay hidden until showTocPath fills them for this
        // page.
        for (int i2 = 1; i2 < 5; i2++) {
            linearLayout.getChildAt(i2).setVisibility(View.GONE);
        }
        this.tocPresenter.reader.postTask("TocItemForPageTask", this.tocPresenter.new PageNumberResolver(this.pendingPage, this));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar2) {
        updatePageLabel(seekBar2.getProgress() + 1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar2) {
        // Cleared first, so a late showTocPath call does nothing.
        this.pendingPage = -1;
        PagePopup tocPopup2 = getTocPopup();
        if (tocPopup2.popupWindow != null && tocPopup2.popupWindow.isShowing()) {
            tocPopup2.popupWindow.dismiss();
        }
        this.bookPresenter.gotoPage(seekBar2.getProgress() + 1);
    }

    @Override
    public void onScrolled(int i, int i2) {
        // i is the one-based current page and i2 the page count. For example, page 5 of 200 gives
        // max 199 and progress 4.
        this.pageCount = i2;
        if (this.seekBar != null) {
            this.seekBar.setMax(i2 - 1);
            this.seekBar.setProgress(i - 1);
        }
        updatePageLabel(i);
    }

    @Override
    public void onMessage(String str, boolean z, boolean z2) {
        // z and z2 make the buttons invisible rather than gone, so they keep their space.
        ViewUtils.setVisibleOrGone(this.pageLabel, StringUtils.isNotEmpty(str));
        if (this.pageLabel != null) {
            this.pageLabel.setText(str);
        }
        ViewUtils.setVisibleOrInvisible(this.previousButton, z);
        ViewUtils.setVisibleOrInvisible(this.nextButton, z2);
    }
}
