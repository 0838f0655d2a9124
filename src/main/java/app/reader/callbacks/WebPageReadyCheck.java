/*
 * RxJava supplier that opens the web page controller's content when called and wraps the open()
 * result in a one-item Observable for the next step to consume.
 */
package app.reader.callbacks;

import com.ixrovel.android.reader.activities.WebPageActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class WebPageReadyCheck
    implements Supplier
{
    public final WebPageActivity activity;

    @Override
    public final Object get() {
        return Observable.just(activity.webPageController.open());
    }

    public WebPageReadyCheck(final WebPageActivity activity) {
        this.activity = activity;
    }
}
