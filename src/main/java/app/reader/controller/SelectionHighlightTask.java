/*
 * Shows a selection around a tapped link. It builds a Highlight with empty start, end and text and
 * the touch's page number, and maps that page number to every box of the link. Both go to the
 * highlight presenter with the selection colour and style.
 */
package app.reader.controller;

import app.reader.render.TouchInfo;
import app.ui.AndroidUtils;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.ebookreader.model.LinkInfo;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.multimap.ListMultiValueMap;
import app.multimap.MultiValueMap;

import java.util.List;
import java.util.Objects;

public final class SelectionHighlightTask implements Runnable {
    public final AbstractBookPresenter.SelectionCallback owner;
    public final TouchInfo presenter;
    public final LinkInfo linkInfo;

    public SelectionHighlightTask(AbstractBookPresenter.SelectionCallback selectionCallback, TouchInfo touchInfo, LinkInfo linkInfo) {
        this.owner = selectionCallback;
        this.presenter = touchInfo;
        this.linkInfo = linkInfo;
    }

    public final void run() {
        AbstractBookPresenter.SelectionCallback selectionCallback = this.owner;
        TouchInfo touchInfo = this.presenter;
        LinkInfo linkInfo = this.linkInfo;
        Objects.requireNonNull(selectionCallback);
        double d = touchInfo.pageNumber;
        Highlight highlight = new Highlight();
        // The empty positions and text mean this highlight only drives drawing of the selection;
        // nothing here saves it.
        highlight.startPosition = "";
        highlight.endPosition = "";
        highlight.contentText = "";
        highlight.pageNumber = d;
        List areas = linkInfo.getBoxes();
        MultiValueMap listMultiValueMap = ListMultiValueMap.createHashed();
        // All boxes sit under one key, the touched page. For example, a link with two boxes on
        // page 12 gives key 12 holding both rectangles.
        listMultiValueMap.putAll(touchInfo.pageNumber, areas);
        selectionCallback.this$0.getHighlightPresenter().updateSelection(highlight, listMultiValueMap, AndroidUtils.getColor(R.color.selectionBgColor), HighlightStyle.STYLE_SELECTION, false);
    }
}
