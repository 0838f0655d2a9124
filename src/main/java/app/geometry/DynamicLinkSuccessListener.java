/*
 * Handles a resolved dynamic link for the sign-in flow of LoyalizrHandlerActivity. With link data,
 * it builds a SignInState that holds a loading dialog the user cannot dismiss by tapping outside
 * it. It then runs a deferred request built from the link URL and maps the response with
 * ResponseItemsMapper. The request runs on the io scheduler and delivers to event, error and
 * completion consumers, which all share that SignInState. Without link data it only reports an
 * error that includes the intent.
 */
package app.geometry;

import app.bookinfos.util.BookInfosUtil;
import app.eula.MathUtils.DialogHelper;
import app.signin.LoyalizrResponseSupplier;
import app.signin.OnCompleteAction;
import app.signin.ResponseItemsMapper;
import app.signin.SignInErrorConsumer;
import app.signin.SignInEventConsumer;
import app.signin.SignInState;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.ixrovel.android.library.activities.LoyalizrHandlerActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.ObjectHelper;
import io.reactivex.rxjava3.internal.fuseable.ScalarSupplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty;
import io.reactivex.rxjava3.internal.operators.observable.ObservableFlatMap;
import io.reactivex.rxjava3.internal.operators.observable.ObservableScalarXMap;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class DynamicLinkSuccessListener implements OnSuccessListener<PendingDynamicLinkData> {
    public final LoyalizrHandlerActivity activity;
    public final Intent intent;

    public DynamicLinkSuccessListener(LoyalizrHandlerActivity loyalizrHandlerActivity, Intent intent2) {
        this.activity = loyalizrHandlerActivity;
        this.intent = intent2;
    }

    @Override
    public final void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        LoyalizrHandlerActivity loyalizrHandlerActivity = this.activity;
        Intent intent2 = this.intent;
        if (pendingDynamicLinkData != null) {
            String str = pendingDynamicLinkData.getLink().toString();
            SignInState signInState = new SignInState(loyalizrHandlerActivity.application, loyalizrHandlerActivity);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(loyalizrHandlerActivity);
            builder.content(R.string.loading);
            builder.progress(true, 0);
            builder.progressIndeterminateStyle(false);
            (signInState.dialog = builder.build()).setCanceledOnTouchOutside(false);
            if (signInState.dialog.getWindow() != null) {
                signInState.dialog.getWindow().setGravity(80);
            }
            DialogHelper.showDialogIfActive(signInState.activity, signInState.dialog, false);
            LoyalizrResponseSupplier responseSupplier = new LoyalizrResponseSupplier(signInState, str);
            // Deferring means LoyalizrResponseSupplier is called per subscription, so the request
            // starts at subscribe time on the io scheduler, not here.
            ObservableDefer source = new ObservableDefer<>(responseSupplier);
            ResponseItemsMapper mapper = new ResponseItemsMapper(signInState);
            int bufferSize = Flowable.bufferSize();
            // These checks repeat flatMap's argument validation for the values used below:
            // unbounded concurrency and the default Flowable buffer size.
            ObjectHelper.verifyPositive(Integer.MAX_VALUE, "maxConcurrency");
            ObjectHelper.verifyPositive(bufferSize, "bufferSize");
            Observable observable;
            // flatMap over a source that may already hold a single value
            if ((Object) source instanceof ScalarSupplier) {
                // A null scalar gives an empty stream with no mapping; otherwise mapper is applied
                // directly to the single response.
                Object value = ((ScalarSupplier) (Object) source).get();
                observable = value == null ? ObservableEmpty.INSTANCE : ObservableScalarXMap.scalarXMap((com.ixrovel.android.appinvite.model.LoyalizrResponse) value, mapper);
            } else {
                // delayErrors is false, so the first error from source or mapper ends the stream
                // and reaches SignInErrorConsumer.
                observable = new ObservableFlatMap<>(source, mapper, false, Integer.MAX_VALUE, bufferSize);
            }
            // The three consumers are called on the computation scheduler, not the main thread.
            observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new SignInEventConsumer(signInState), new SignInErrorConsumer(signInState), new OnCompleteAction(signInState));
        } else {
            BookInfosUtil.reportErrorWithMetadata(new Exception("DynamicLink: data is null"), ImmutableMap.of("intent", BookInfosUtil.toStringSafe(intent2)));
        }
    }
}
