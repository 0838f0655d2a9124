/*
 * Turns activity lifecycle callbacks into a stream of ActivityEvent values, so RxLifecycle can end
 * subscriptions at the matching event (bindToLifecycle) or at a chosen one (bindUntilEvent).
 * Subclasses that override the callbacks must call super, or the stream stops reflecting the real
 * state.
 */
package com.ixrovel.android.prefs.activities;

import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import com.trello.rxlifecycle4.android.RxLifecycleAndroid;

public abstract class RxAppCompatPreferenceActivity extends AppCompatPreferenceActivity implements LifecycleProvider<ActivityEvent>
{

	/**
	 * A BehaviorSubject replays its latest event, so a stream bound partway through the activity's
	 * life still learns the current state.
	 */
	public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

	@Override
	@CheckResult
	@NonNull

	public final <T> LifecycleTransformer<T> bindToLifecycle()
	{
		return RxLifecycleAndroid.bindActivity(lifecycleSubject);
	}

	@Override
	@NonNull
	public final Observable<ActivityEvent> lifecycle()
	{
		// hide() exposes only the Observable side, so callers can read events but cannot push
		// them.
		return lifecycleSubject.hide();
	}

	@Override
	@NonNull
	public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event)
	{
		return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
	}

	@Override
	@CallSuper
	public void onCreate(@Nullable Bundle bundle)
	{
		super.onCreate(bundle);
		lifecycleSubject.onNext(ActivityEvent.CREATE);
	}

	@Override
	@CallSuper
	public void onDestroy()
	{
		// Teardown events (pause, stop, destroy) are emitted before super so bound streams end
		// while the activity is intact; setup events (create, start, resume) are emitted after
		// super has finished.
		lifecycleSubject.onNext(ActivityEvent.DESTROY);
		super.onDestroy();
	}

	@Override
	@CallSuper
	public void onPause()
	{
		lifecycleSubject.onNext(ActivityEvent.PAUSE);
		super.onPause();
	}

	@Override
	@CallSuper
	public void onResume()
	{
		super.onResume();
		lifecycleSubject.onNext(ActivityEvent.RESUME);
	}

	@Override
	@CallSuper
	public void onStart()
	{
		super.onStart();
		lifecycleSubject.onNext(ActivityEvent.START);
	}

	@Override
	@CallSuper
	public void onStop()
	{
		lifecycleSubject.onNext(ActivityEvent.STOP);
		super.onStop();
	}
}
