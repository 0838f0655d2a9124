package app.home;

import android.view.View;

import com.ixrovel.android.home.HomeActivity;

import io.reactivex.rxjava3.internal.functions.Functions;

public final class PendingSharesClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public PendingSharesClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        HomeActivity homeActivity = this.activity;
        new f.b.a.e.e.b.d_2<>(new PendingSharesLoader(homeActivity)).b(homeActivity.bindToLifecycle()).h(f.b.a.g.a_2.b).e(f.b.a.a.c.b_2.a()).f(new ConnectionStatusConsumer(homeActivity), Functions.d, Functions.b);
    }
}
