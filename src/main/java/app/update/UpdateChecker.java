package app.update;

import app.dialogs2.PopupDismissListener;
import app.dialogs2.PopupTrigger;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import io.reactivex.rxjava3.internal.functions.Functions;

public class UpdateChecker implements PopupTrigger {
    public final MnoActivity activity;
    public final BookariApplication application;
    public Long lastCheckTime = 0L;

    public UpdateChecker(BookariApplication application, MnoActivity activity) {
        this.application = application;
        this.activity = activity;
    }

    // allows at most one check per day
    @Override // app.dialogs2.PopupTrigger
    public boolean isDue() {
        long now = System.currentTimeMillis();
        synchronized (this) {
            if (now < this.lastCheckTime.longValue()) {
                return false;
            }
            this.lastCheckTime = Long.valueOf(86400000 + now);
            return true;
        }
    }

    @Override // app.dialogs2.PopupTrigger
    public void show(PopupDismissListener popupCallback) {
        new f.b.a.e.e.b.d_2<>(new VersionFetcher(this)).b(this.activity.bindToLifecycle()).h(f.b.a.g.a_2.b)
                .e(f.b.a.a.c.b_2.a())
                .f(new UpdatePromptConsumer(this, popupCallback), Functions.d, Functions.b);
    }
}
