/*
 * Click listener that accepts an invitation shown in an OPDS feed. The clicked view's tag carries
 * the entry and acquisition link, and AcceptEntryCallable performs the request. Subclasses supply
 * onSuccess and onError to report the outcome. FeedActions lets the owner reload the feed or
 * synchronise the cloud.
 */
package app.opds.share;

import android.view.View;

import app.opds.actions.OpdsTag;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class InvitationClickHandler implements View.OnClickListener {
    public final MnoActivity activity;
    public final FeedActions callbacks;
    public final MnoHttpClient client;

    public abstract void onError(OpdsEntry opdsEntry);

    public abstract void onSuccess(OpdsEntry opdsEntry);

    public interface FeedActions {
        void reloadFeed();

        void synchronizeCloud();
    }

    public InvitationClickHandler(FeedActions feedActions, MnoActivity mnoActivity, MnoHttpClient mnoHttpClient) {
        this.callbacks = feedActions;
        this.activity = mnoActivity;
        this.client = mnoHttpClient;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The view's tag must be an OpdsTag, or this cast throws.
        OpdsTag opdsTag = (OpdsTag) view.getTag();
        // The request is subscribed on the io scheduler and results are observed on the main
        // thread; success values go to ReloadFeedConsumer and errors to AcceptErrorConsumer.
        new ObservableDefer<>(new AcceptEntryCallable(this, opdsTag)).compose(this.activity.getScheduler()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReloadFeedConsumer(this), new AcceptErrorConsumer(this, opdsTag), Functions.EMPTY_ACTION);
    }
}
