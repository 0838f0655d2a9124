/*
 * Delivers a loaded feed to the task's activity. On a first load, the feed is pushed as a new
 * document. On a reload, its entries are merged into the adapter's feed and the list is refreshed.
 */
package app.opds.gallery;

import app.opds.model.OpdsFeed2;

import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;
import io.reactivex.rxjava3.functions.Consumer;

public final class LoadedFeedConsumer implements Consumer {
    public final OpdsLoaderTask task;

    public LoadedFeedConsumer(OpdsLoaderTask opdsLoaderTask) {
        this.task = opdsLoaderTask;
    }

    @Override
    public final void accept(Object obj) {
        OpdsLoaderTask task = this.task;
        OpdsFeed2 opdsFeed = (OpdsFeed2) obj;
        if (task.reloading) {
            // The book list is shown only when the loaded feed has content.
            if (opdsFeed.hasContent()) {
                task.opdsActivity.showBooks();
            }
            // Entries are appended to the adapter's feed rather than replacing it. The feed's next
            // link is set to the loaded feed's first link, and loadingMore is cleared before the
            // list is redrawn.
            OpdsFeedRecyclerViewAdapter adapter = task.opdsActivity.createAdapter(opdsFeed);
            OpdsFeed2 opdsFeed2 = adapter.feed;
            opdsFeed2.getEntries().addAll(opdsFeed.getEntries());
            opdsFeed2.getLinks().nextLink = opdsFeed.getFirstLink();
            opdsFeed2.title = opdsFeed.title;
            adapter.loadingMore = false;
            adapter.notifyDataSetChanged();
            task.opdsActivity.refreshFeedInfo();
            return;
        }
        task.opdsActivity.pushDocument(opdsFeed);
    }
}
