/*
 * Turns one LoyalizrResponse into a stream of its sections, which SignInEventConsumer handles one
 * at a time by type. The whole response is also kept in SignInState for later handlers such as
 * navigation.
 */
package app.signin;

import com.ixrovel.android.appinvite.model.LoyalizrResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResponseItemsMapper implements Function<LoyalizrResponse, Observable<Object>> {

    public final SignInState state;

    public ResponseItemsMapper(SignInState state) {
        this.state = state;
    }

    @Override
    public final Observable<Object> apply(LoyalizrResponse response) {
        this.state.response = response;
        final List<Object> values = new ArrayList<>();
        values.add(response.getStore());
        values.add(response.getBranding());
        values.add(response.getUrms());
        values.add(response.getLcp());
        values.add(response.getAdobe());
        values.add(response.getNodrm());
        values.add(response.getUser());
        values.add(response.getAction());
        // Absent sections are dropped and the rest keep this fixed order, store first and action
        // last; a response with only store and user emits two items.
        values.removeAll(Collections.singleton(null));
        Timber.d("apply, items: " + values);
        return Observable.fromArray(values.toArray(new Object[0]));
    }
}
