/*
 * Handles highlights for this reader on top of the shared highlight presenter. Rectangles arrive
 * as one list laid out across columns. applyHighlightRects looks up the highlight through the
 * session and splits the list into per-page boxes. It stores them on each cached page model,
 * passes the same map to the selection popup, then asks the host to redraw. getBoxes later reads
 * the stored rectangles back per page. The drawing hooks are empty and isEditable reports false.
 */
package app.reader.epub3.abr;

import app.page.model.PageModel;
import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.AbstractBookPresenter;
import app.reader.panels.ReaderActivityInterface;
import app.reader.epub.ReadiumReaderView;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.metadata.cache.DocumentDao;
import app.cache.synchro.GenericDocumentService;
import app.reader.readium.ReadiumBookReader;
import app.multimap.ListMultiValueMap;
import app.multimap.MultiValueMap;

public class AbrHighlightPresenter extends HighlightPresenter {
    public AbrHighlightPresenter(AbstractBookPresenter abstractBookPresenter, AbstractAnnotationController abstractAnnotationController) {
        super(abstractBookPresenter, abstractAnnotationController);
    }

    @Override
    public BookReader getBookReader() {
        return (ReadiumBookReader) super.getBookReader();
    }

    @Override
    public ReaderActivityInterface getReaderController() {
        return (ReadiumReaderView) super.getReaderController();
    }

    @Override // com.ixrovel.android.reader.presenters.HighlightPresenter
    public HighlightSelectionPresenter createPopupState() {
        // The popup needs the concrete presenter type, so the reader field is cast. The popup also
        // shares this presenter and its colors.
        return new HighlightSelectionPresenter((Epub3AbrPresenter) this.reader, this, this.colors);
    }

    public void onAnnotationsLoaded(List<Annotation> annotations) {
    }

    @Override
    public MultiValueMap<Integer, PRectangle> getBoxes(Highlight highlight) {
        MultiValueMap<Integer, PRectangle> result = ListMultiValueMap.createHashed();
        // Rectangles are keyed by each page's internal page number. Pages with no stored
        // rectangles for this highlight are skipped, so a highlight with none stored gives an
        // empty map.
        for (PageModel next : (ArrayList<PageModel>) (ArrayList) this.reader.getPagesFor(highlight)) {
            Collection<PRectangle> rects = next.highlightRects.getRects(highlight);
            if (rects != null) {
                result.putAll(next.internalPageNumber, rects);
            }
        }
        return result;
    }

    // Splits rectangles laid out across columns into per-page boxes with page-relative x positions
    public MultiValueMap<Integer, PRectangle> splitRectanglesByPage(List<PRectangle> boxes) {
        MultiValueMap<Integer, PRectangle> result = ListMultiValueMap.createHashed();
        int pageWidth = ((ReadiumReaderView) super.getReaderController()).getViewportWidth();
        int lastPageIndex = -1;
        for (PRectangle box : boxes) {
            // Example: with a 1000-pixel viewport, a box at x 2350 falls on page 2 and is moved to
            // x 350. The box object itself is changed.
            int pageIndex = box.x / pageWidth;
            // The first box sets the reference page. A later box more than one page away from the
            // last accepted page is dropped, so accepted boxes step through adjacent pages only.
            if (lastPageIndex == -1 || Math.abs(pageIndex - lastPageIndex) <= 1) {
                box.x -= pageWidth * pageIndex;
                result.put(pageIndex, box);
                lastPageIndex = pageIndex;
            }
        }
        return result;
    }

    @Override // com.ixrovel.android.reader.presenters.HighlightPresenter
    public double measureText(String text) {
        return (double) this.reader.pageController.pageNumber;
    }

    @Override // com.ixrovel.android.reader.presenters.HighlightPresenter
    public boolean isValidPosition(int position) {
        return position % 2 == 1;
    }

    @Override
    public void drawHighlight(PageModel pageModel, Highlight highlight, boolean drawAll) {
    }

    @Override
    public void applyHighlightToView(PageModel pageModel, Highlight highlight) {
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public void applyHighlightRects(Integer id, List<PRectangle> list) {
        Highlight highlight = (Highlight) ((GenericDocumentService) getSession()).getDocument(id);
        MultiValueMap<Integer, PRectangle> boxes = splitRectanglesByPage(list);
        for (Integer num : boxes.keys()) {
            Collection<PRectangle> rects = boxes.valuesFor(num);
            // Pages missing from the cache, or without a rectangle store, are skipped, but the
            // popup still receives the whole map.
            PageModel model = this.reader.pageModelCache.get(num.intValue());
            if (!(model == null || model.highlightRects == null)) {
                model.highlightRects.setRects(highlight, rects);
                model.updateHighlight(highlight);
            }
        }
        ((HighlightSelectionPresenter) this.popupState).applyRects(highlight, boxes);
        // The redraw comes last, after the page models hold their new rectangles.
        this.reader.getReaderHost().invalidatePages(false);
    }
}
