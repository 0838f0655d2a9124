package app.common;

import io.reactivex.rxjava3.core.Observable;

/**
 * Observables of a result that may be missing: RxJava refuses null items, so a missing result completes without item.
 */
public final class RxResults {
    private RxResults() {
    }

    public static <T> Observable<T> ofNullable(T value) {
        return value == null ? Observable.empty() : Observable.just(value);
    }
}
