/*
 * Computes the on-screen tile geometry for each page of a paged book from natural page sizes,
 * which are gathered from the renderer, and from relative crop margins. preloadPages walks up to
 * ten pages on either side of the current page. It visits each page whose size is unknown, or, in
 * dual-page mode, whose cover bounds are unknown, and then goes back to the starting page.
 * getPageTile turns a stored size, or the default size, into a tile through buildTile. applyCrop
 * clears the tiles and queues a task that resets the reader's page state, and the volatile
 * applying flag blocks overlapping requests.
 */
package app.reader.controller;

import app.model2.PageTile;
import app.reader.search.AbstractBookReader;

import android.graphics.RectF;
import android.util.SparseArray;

import com.hw.jpaper.util.PRectangle;

import timber.log.Timber;
import common.AnnotationFactory;

public class PageTileLoader extends ReaderComponent
{
    /**
     * Bounds for each zero-based page index, filled only while dualPage is set.
     */
    public PRectangle[] pageCovers;

    /**
     * margins holds fractions of the page width and height, and getPageTile reads it.
     */
    public RectF cropBounds, margins;

    public boolean dualPage;

    public PRectangle[] pageSizes;

    /**
     * The first size measured, skipping page 1 when the book has more than two pages; it is used
     * for pages that have no stored size.
     */
    public PRectangle defaultSize;

    /**
     * True from applyCrop until its queued task finishes; it is written on one thread and read on
     * another, hence volatile.
     */
    public volatile boolean applying;

    public final SparseArray<PageTile> tiles;

    public PageTileLoader(AbstractBookPresenter reader)
    {
        super(reader);

        this.tiles = new SparseArray<>(reader.pageController.pageCount);

        cropBounds = new RectF();
        margins = new RectF();
    }

    public void applyCrop()
    {
        // A second call while a crop task is queued or running returns without queueing another
        // task.
        if (applying) return;

        tiles.clear();

    	applying = true;

        reader.isInitialized();

        Runnable task = new Runnable()
        {
            public void run()
            {
                // Cleared again on the task's thread, which drops any tiles added between the call
                // and the task running.
                tiles.clear();
                reader.onReflowStateChanged(true);
                reader.resetPageState();

                applying = false;
            }
        };
        reader.postTask("ApplyCropTask", task);
    }

    public AbstractBookReader getRenderer2()
    {
        return (AbstractBookReader)getBookReader();
    }

    public PageTile getPageTile(int pageNumber)
    {
        // An out-of-range page number gets a 1x1 tile instead of causing an exception.
        if (pageNumber >= reader.pageController.pageCount || pageNumber < 0)
        {
            Timber.w("Trying to get a page tile for invalid page number " + pageNumber, new Object[0]);
            return new PageTile(1, 1);
        }

        if (pageSizes != null && defaultSize != null)
        {
            // pageSizes is indexed by zero-based page number, as filled in by preloadPages.
            PRectangle first = pageSizes[pageNumber];
            if (first == null)
            {
                Timber.w("No natural size for " + pageNumber + ", using default one", new Object[0]);
                first = defaultSize;
            }
            PageTile baseTile = buildTile(first, this.margins);

            return baseTile;
        }
        else
        {
            Timber.w("Missing page sizes" + pageNumber + "...", new Object[0]);
            // With no sizes gathered yet, the tile falls back to the view dimensions.
            return new PageTile(reader.viewWidth, reader.viewHeight);
        }
    }

    public final PageTile buildTile(PRectangle imageSize, final RectF relativeMargins)
    {
        int imageWidth = imageSize.width;
        int imageHeight = imageSize.height;

        // Margins are fractions, and right and bottom are added to left and top, so 1 - right is
        // an edge position. Example: width 1000, left 0.25 and right 0.25 give 251 and 500 as the
        // horizontal values.
        float left = relativeMargins.left;
        float top = relativeMargins.top;
        float right = left + relativeMargins.right;
        float bottom = top + relativeMargins.bottom;
        PRectangle margin = new PRectangle(
                (int) (imageWidth * left) + 1, (int) (imageHeight * top),
                (int) (imageWidth * (1.0f - right)), (int) (imageHeight * (1.0f - bottom))
        );

        return AnnotationFactory.createPageTile(imageSize, reader.viewWidth, reader.viewHeight, margin);
    }

    public void preloadPages()
    {
        // Only paged layouts have natural page sizes to gather.
        if (!reader.isPagedLayout()) return;

        int pageCount = reader.pageController.pageCount;
        boolean missingPageSizes = pageSizes == null;

        if (missingPageSizes)
        {
            pageSizes = new PRectangle[pageCount];
            pageCovers = new PRectangle[pageCount];
        }

        // The current page is used as one-based here: the loop covers one-based pages and stores
        // each result at i - 1.
        int page = (int) getRenderer2().getCurrentPage();

        // Example: current page 5 of 100 gives pages 1 to 15; current page 95 gives pages 85 to
        // 100.
        int startPage = Math.max(1, page - 10);
        int endPage = Math.min(pageCount, page + 10);

        boolean needPageMove = false;

        for (int i = startPage; i <= endPage; i++)
        {
            int pageIndex = i - 1;

            boolean pageSizeMissing = pageSizes[pageIndex] == null;
            boolean pageCoverMissing = dualPage && pageCovers[pageIndex] == null;

            if (pageSizeMissing || pageCoverMissing)
            {
                // The renderer is moved onto the page before its current bounds are read.
                getRenderer2().gotoPage(i);
                needPageMove = true;
            }

            if (pageSizeMissing)
            {
                PRectangle value = getRenderer2().getPageSize(pageIndex);
                pageSizes[pageIndex] = value;

                // Page 1 is not used as the default size unless the book has at most two pages.
                if (defaultSize == null && (i != 1 || pageCount <= 2))
                    defaultSize = value;
            }

            if (pageCoverMissing)
            {
                PRectangle pageCover = getRenderer2().getCurrentPageBounds();
                pageCovers[pageIndex] = pageCover;
            }
        }

        // Returns the renderer to its starting page, but only if the loop moved it.
        if (needPageMove)
        {
            getRenderer2().gotoPage(page);
        }
    }
}
