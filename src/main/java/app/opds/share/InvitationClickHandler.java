package app.opds.share;

import android.view.View;

import app.opds.actions.OpdsTag;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

import io.reactivex.rxjava3.internal.functions.Functions;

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
        OpdsTag opdsTag = (OpdsTag) view.getTag();
        new f.b.a.e.e.b.d_2<>(new AcceptEntryCallable(this, opdsTag)).b(this.activity.getScheduler()).h(f.b.a.g.a_2.b).e(f.b.a.a.c.b_2.a()).f(new ReloadFeedConsumer(this), new AcceptErrorConsumer(this, opdsTag), Functions.b);
    }
}
