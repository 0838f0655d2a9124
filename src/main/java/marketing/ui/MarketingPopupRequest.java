/*
 * Popup trigger for one operation type. shouldShow asks the manager for an operation of that type
 * that has not yet been displayed. show looks that operation up again, checks its content URL off
 * the main thread and lets NetworkStatusHandler either open the dialog or report dismissal.
 */
package marketing.ui;

import app.dialogs2.PopupDismissListener;
import app.dialogs2.PopupTrigger;
import marketing.MarketingOperation;
import marketing.MarketingOperationManager;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.license.marketing.OperationType;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Set;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MarketingPopupRequest implements PopupTrigger {

    public final MarketingOperationManager manager;
    public final MnoActivity activity;

    public OperationType type;

    public MarketingPopupRequest(MarketingOperationManager manager, MnoActivity activity, OperationType type) {
        this.manager = manager;
        this.activity = activity;
        this.type = type;
    }

    /**
     * True only when there is an operation of this type whose id is absent from the stored
     * displayed ids.
     */
    @Override
    public boolean shouldShow() {
        MarketingOperation nextOperation = manager.getNextOperation(type);
        if (nextOperation != null) {
            Set<String> displayedOperationIds = manager.getDisplayedOperationIds();
            String operationId = Long.toString(nextOperation.id);
            return !displayedOperationIds.contains(operationId);
        }
        
        return false;
    }

    @Override
    public void show(PopupDismissListener listener) {
        // When no operation is found, nothing is shown and the listener is not called.
        MarketingOperation nextOperation = this.manager.getNextOperation(this.type);

        if (nextOperation != null) {
            // The reachability check runs on the io scheduler, and its result is delivered on the
            // main thread, where the dialog is built. The chain is tied to the activity through
            // its bindToLifecycle transformer.
            new ObservableDefer<>(new ContentFetcher(nextOperation))
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetworkStatusHandler(this, nextOperation, listener), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }
}
