package app.reader.callbacks;

import com.ixrovel.android.reader.activities.WebPageActivity;

import f.b.a.b.e_2;
import f.b.a.d.g_2;

public final class WebPageReadyCheck
    implements g_2
{
    public final WebPageActivity activity;

    @Override
    public final Object get() {
        return e_2.c(activity.webPageController.isReady());
    }

    public WebPageReadyCheck(final WebPageActivity activity) {
        this.activity = activity;
    }
}
