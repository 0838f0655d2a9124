package app.reader.controller;

import app.model2.PageTile;

public final class PageTileTask implements Runnable {
    public final PageTileCache owner;
    public final PageTile tile;

    public PageTileTask(PageTileCache owner, PageTile tile) {
        this.owner = owner;
        this.tile = tile;
    }

    @Override
    public final void run() {
        PageTileCache owner = this.owner;
        PageTile tile = this.tile;
        owner.listener.onPageTileAdded(tile);
        int pageNumber = tile.pageNumber;
        synchronized (owner) {
            owner.tileTasks.remove(pageNumber);
        }
    }
}
