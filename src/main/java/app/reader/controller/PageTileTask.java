/*
 * Delivers a rendered page tile to the cache listener, then drops that page's entry from the
 * tileTasks map.
 */
package app.reader.controller;

import app.reader.render.RenderedPageTile;

public final class PageTileTask implements Runnable {
    public final PageTileCache owner;
    public final RenderedPageTile tile;

    public PageTileTask(PageTileCache owner, RenderedPageTile tile) {
        this.owner = owner;
        this.tile = tile;
    }

    @Override
    public final void run() {
        PageTileCache owner = this.owner;
        RenderedPageTile tile = this.tile;
        owner.listener.onPageTileAdded(tile);
        int pageNumber = tile.pageNumber;
        // Removal is keyed by the tile's page number and guarded by the cache object's own
        // monitor.
        synchronized (owner) {
            owner.tileTasks.remove(pageNumber);
        }
    }
}
