package com.ixrovel.android.prefs.activities;

import a.z.a.b_2;
import a.z.a.c_2;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle4.android.ActivityEvent;

import f.b.a.h.a_2;

public abstract class RxAppCompatPreferenceActivity extends AppCompatPreferenceActivity implements b_2<ActivityEvent>
{

	public final a_2<ActivityEvent> lifecycleSubject = a_2.i();

	@Override
	@CheckResult
	@NonNull

	public final <T> c_2<T> a()
	{
		return a.z.a.e.a_2.a(lifecycleSubject);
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
