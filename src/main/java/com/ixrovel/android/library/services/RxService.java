/*
 * Base service that publishes its lifecycle as ActivityEvent values on a BehaviorSubject, so
 * RxLifecycle transformers can end streams when the service is destroyed. onCreate emits CREATE,
 * each onStartCommand emits START, and onDestroy emits DESTROY before the superclass runs.
 */
package com.ixrovel.android.library.services;

import app.eula.MathUtils;
import app.download.LifecycleMapper;

import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.LifecycleTransformer;

import android.app.Service;
import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

public abstract class RxService extends Service implements LifecycleProvider<ActivityEvent> {
    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so late binders still see
     * the current lifecycle state.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Delegates to MathUtils.DialogHelper.bindUntilEvent with LifecycleMapper.INSTANCE, which
        // chooses the event that ends the binding.
        return MathUtils.DialogHelper.bindUntilEvent(lifecycleSubject, LifecycleMapper.INSTANCE);
    }

    @Override
    @CheckResult
    @NonNull
    public final io.reactivex.rxjava3.core.Observable<ActivityEvent> lifecycle() {
        // hide() returns a plain Observable, so callers can subscribe but cannot push events into
        // the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Completes the bound stream when the given event is emitted, e.g. DESTROY from onDestroy.
        return com.trello.rxlifecycle4.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CallSuper
    public void onCreate() {
        super.onCreate();
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Emitted before super.onDestroy so bound streams end while the service is still intact.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Emitted on every start command, not only the first.
        lifecycleSubject.onNext(ActivityEvent.START);
        return super.onStartCommand(intent, flags, startId);
    }

}
