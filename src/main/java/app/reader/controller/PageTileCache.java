/*
 * Caches rendered page tiles by page index and schedules background renders for tiles that are
 * missing or stale. requestTile either reposts a cached tile whose bitmap is live and whose
 * geometry matches the request, or records a new TileTask in tileTasks and hands it to the
 * reader's task queue, keeping the returned token so it can be cancelled. A TileTask renders its
 * page, drops the result if cancelled, may invert colors, and then replaces the cached tile for
 * that page, recycling the old bitmap. Finally it posts a PageTileTask to the reader host.
 * cancelPage clears both maps for one page.
 */
package app.reader.controller;

import android.graphics.Bitmap;
import android.util.SparseArray;

import app.eula.MathUtils.DialogHelper;
import app.reader.async.AsyncBookReaderPresenter;
import app.reader.open.PrioritizedTask;
import app.reader.render.RenderedPageTile;
import app.reader.search.AbstractBookReader;

import com.hw.cookie.document.RmsdkErrorType;
import com.ixrovel.android.library.BookariApplication;

public class PageTileCache extends ReaderComponent
{

    public PageTileListener listener;

    /**
     * Pending render jobs keyed by page index; a new request for the same page overwrites the
     * entry, and cancelPage removes it.
     */
    public SparseArray<TileTask> tileTasks = new SparseArray<>();
    /**
     * Last rendered tile for each page index; its bitmap is recycled here when the tile is
     * replaced or the page is cancelled.
     */
    public SparseArray<RenderedPageTile> tileCache = new SparseArray<>();

    public class TileTask implements Runnable
    {
        public final int pageIndex;

        /**
         * Set by requestTile only after the task is posted, so it can still be null when run()
         * starts; null counts as not cancelled.
         */
        public PrioritizedTask cancelToken;

        public final app.model2.PageTile pageTile;

        /**
         * Create a tile task.
         */
        public TileTask(int pageIndex, app.model2.PageTile pageTile)
        {
            this.pageIndex = pageIndex;
            // A new PageTile is built from the caller's width, height and rectangle, and this task
            // renders that one.
            this.pageTile = new app.model2.PageTile(pageTile.pageWidth, pageTile.pageHeight, pageTile.toRectangle());

            String message = "**** Creating a new PageTileTask, pageTile: " + this.pageTile;
        }

        public void cancel()
        {
            if (cancelToken != null)
            {
                cancelToken.cancel();
            }
        }

        @Override
        public void run()
        {
            // pageTile carries no page index, so the reader is moved to the page before the bitmap
            // is rendered.
            reader.moveToInnerPage(pageIndex);
            Bitmap bitmap = ((AbstractBookReader) getBookReader()).renderBitmap(pageTile, null,
                    ((AsyncBookReaderPresenter) reader).getRenderMode());

            // Success is read from the renderer's last error after this render; failed tiles are
            // still cached, with success stored on them.
            boolean success = ((AbstractBookReader) getBookReader()).getLastError() == RmsdkErrorType.ERROR_NONE;

            boolean cancelled = false;

            if (cancelToken != null)
            {
                // The flag is read under the token's monitor, so a cancel made on another thread
                // is seen here.
                synchronized (cancelToken)
                {
                    cancelled = cancelToken.cancelled;
                }
            }

            // A cancelled render is dropped without touching the cache or posting an update.
            if (cancelled)
            {
                // cancelled !
                return;
            }

            // Colors are inverted only for reflowable books that rendered without error and whose
            // settings ask for inversion.
            if (reader.reflowable && success && reader.getPageSettings().shouldInvertColors())
            {
                DialogHelper.invertColors(BookariApplication.instance, bitmap);
            }

            RenderedPageTile tile = new RenderedPageTile(pageIndex, this.pageTile, bitmap, success);

            synchronized (PageTileCache.this)
            {
                RenderedPageTile oldTile = tileCache.get(tile.pageNumber);

                if (oldTile != null)
                {
                    // The replaced tile's bitmap is recycled before the new tile takes its slot;
                    // isTileValid rejects recycled bitmaps for this reason.
                    oldTile.recycle();
                }

                tileCache.put(tile.pageNumber, tile);
            }

            // The update reaches listeners through a PageTileTask posted to the reader host.
            reader.readerHost.post(new PageTileTask(PageTileCache.this, tile));
        }
    }

    public PageTileCache(AsyncBookReaderPresenter reader)
    {
        super(reader);
    }

    /**
     * Remove the page from the cache, and cancel its pending updates
     * 
     * @param pageIndex
     *            page id
     */
    public synchronized void cancelPage(int pageIndex)
    {

        // Cancellation goes through the token; a job whose token is not set yet is only taken out
        // of the map.
        TileTask job = this.tileTasks.get(pageIndex);
        if (null != job)
        {
            job.cancel();
            tileTasks.remove(pageIndex);
        }

        RenderedPageTile tile = this.tileCache.get(pageIndex);
        if (tile != null)
        {
            tile.recycle();
            tileCache.remove(pageIndex);
        }
    }

    public final boolean isTileValid(RenderedPageTile tile, app.model2.PageTile pageTile)
    {
        // only consider bitmap from cache if not null, not recycled and page tile hasn't been changed since last
        // request
        return tile != null && tile.bitmap != null && tile.page != null && !tile.bitmap.isRecycled()
                && tile.page.equals(pageTile);

    }

    /**
     * Removes by position, not by key: index runs from 0 to size()-1 and is turned into its key
     * first. Example: with keys {3, 7}, index 1 removes key 7.
     */
    public final void removeAt(SparseArray<?> array, int index) {
        int key = array.keyAt(index);
        array.remove(key);
    }

    synchronized public void requestTile(int pageIndex, app.model2.PageTile pageTile)
    {
        // check cache for a tile corresponding to the page number
        RenderedPageTile cachedTile = tileCache.get(pageIndex);
        if (isTileValid(cachedTile, pageTile))
        {
            // if found, make it an update
            PageTileTask task = new PageTileTask(this, cachedTile);
            // A valid cached tile is posted again without being rendered again.
            reader.readerHost.post(task);
        }
        else
        {
            TileTask pageTileTask = new TileTask(pageIndex, pageTile);
            synchronized (this)
            {
                tileTasks.put(pageTileTask.pageIndex, pageTileTask);
            }
            // The token is stored after the task is already in tileTasks, so calling cancel()
            // before this assignment has no effect.
            pageTileTask.cancelToken = reader.postTask("PageTileTask", pageTileTask);
        }
    }

    public interface PageTileListener
    {
        void onPageTileAdded(RenderedPageTile tile);
    }
}
