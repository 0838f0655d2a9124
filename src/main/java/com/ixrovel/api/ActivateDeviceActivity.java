/*
 * Runs DRM activation and deactivation, chosen by the action of the intent that started it, behind
 * a blank content view. If the application has not finished initializing, a 50 ms interval is
 * started and its ticks go to ActivationTimeoutHandler on the main thread. Otherwise processIntent
 * runs at once. The deactivation paths finish with RESULT_OK themselves. The activation path hands
 * its outcome to ActivationResultHandler and ActivationErrorHandler, and failures can be reported
 * back through finishWithError.
 */
package com.ixrovel.api;

import app.evtatra.DrmErrorMessages;
import app.drm.ActivationErrorHandler;
import app.drm.ActivationResultHandler;
import app.drm.ActivationTimeoutHandler;
import app.drm.DrmActivationSupplier;
import app.drm.activation.DrmSystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.android.library.activities.TransparentMnoActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BooleanSupplier;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableFromSupplier;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableInterval;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableRepeatUntil;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ActivateDeviceActivity extends TransparentMnoActivity {
   public static final int NO_FLAG = 0;
   public Disposable initSubscription;

   /**
    * The caller receives a readable title and message plus the enum constant name under
    * "ErrorValue", with RESULT_CANCELED as the result code.
    */
   public final void finishWithError(DRMErrorType errorType) {
      Intent resultIntent = new Intent();
      resultIntent.putExtra("ErrorTitle", DrmErrorMessages.getGenericErrorMessage(application, errorType));
      resultIntent.putExtra("ErrorMessage", DrmErrorMessages.getErrorMessage(application, errorType));
      resultIntent.putExtra("ErrorValue", errorType.name());
      setResult(RESULT_CANCELED, resultIntent);
      finish();
   }

   @Override
   public String getScreenName() {
      return "ActivateDeviceActivity";
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // An empty View is used as the content, so the screen shows nothing of its own while the
      // work runs.
      setContentView(new View(this));
      if (!application.isInitialized()) {
         TimeUnit unit = TimeUnit.MILLISECONDS;
         Scheduler scheduler = Schedulers.computation();
         Objects.requireNonNull(unit, "unit is null");
         Objects.requireNonNull(scheduler, "scheduler is null");
         Flowable<Long> ticks = new FlowableInterval(50, 50, unit, scheduler).subscribeOn(Schedulers.io());
         // This method reference is re-evaluated each time the repeat operator checks, so it sees
         // the application's current initialization state.
         BooleanSupplier isInitialized = application::isInitialized;
         // poll every 50 ms until the application is initialized
         initSubscription = new FlowableRepeatUntil<>(ticks, isInitialized)
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new ActivationTimeoutHandler(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
      } else {
         // If the application is already initialized, the intent is handled without any polling.
         processIntent();
      }
   }

   /** The device is activated for the DRM the intent names: record it with that DRM system. */
   public void onActivationDone() {
      DRM drm = DRM.from(getIntent().getIntExtra("DRM_TYPE", DRM.NONE.id));
      application.getDrmManager().systemFor(drm).setActivated(true);
   }

   public void processIntent() {
      Intent intent = getIntent();
      String action = intent.getAction();
      // If no DRM_TYPE extra is present, the id of DRM.NONE is used, so systemFor receives
      // DRM.NONE.
      DRM drm = DRM.from(intent.getIntExtra("DRM_TYPE", DRM.NONE.id));
      DrmSystem drmSystem = application.getDrmManager().systemFor(drm);

      // Actions are compared ignoring case. A null or unrecognised action matches no branch, so no
      // result is set and the activity is not finished here.
      if ("DEACTIVATE_ALL_ACTIVATIONS".equalsIgnoreCase(action)) {
         Iterator<? extends DrmActivation> iterator = drmSystem.getActivations().iterator();
         while (iterator.hasNext()) {
            drmSystem.deactivate(this, iterator.next(), null);
         }
         // Clearing the stored "adobeLogin" preference and returning RESULT_OK happens after every
         // deactivation call has been issued.
         getPreferences().edit().putString("adobeLogin", null).apply();
         setResult(RESULT_OK);
         finish();
      } else if ("DEACTIVATE_DEVICE".equalsIgnoreCase(action)) {
         String userName = intent.getStringExtra("USERNAME");
         String drmVendorDisplayName = intent.getStringExtra("DRM_VENDOR_DISPLAY_NAME");
         // The activation is looked up with a DrmInfo built from the DRM, the vendor name and the
         // user name, with the last argument null.
         DrmActivation activation = drmSystem.findActivation(new DrmInfo(drm, drmVendorDisplayName, userName, null));
         // If no activation matches, nothing is deactivated, but the login is still cleared and
         // RESULT_OK is still returned.
         if (activation != null) {
            drmSystem.deactivate(this, activation, null);
         }
         getPreferences().edit().putString("adobeLogin", null).apply();
         setResult(RESULT_OK);
         finish();
      } else if ("ACTIVATE_DEVICE".equalsIgnoreCase(action)) {
         String userName = intent.getStringExtra("USERNAME");
         String password = intent.getStringExtra("PASSWORD");
         String drmVendorDisplayName = intent.getStringExtra("DRM_VENDOR_DISPLAY_NAME");
         DrmActivationSupplier activation = new DrmActivationSupplier(this, drmSystem, drm, userName, password, drmVendorDisplayName);

         // The supplier runs on an io thread and its result or error is delivered on the main
         // thread. Unlike the other branches, this one does not call setResult or finish itself.
         new FlowableFromSupplier<>(activation)
                 .compose(bindToLifecycle())
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(
                         new ActivationResultHandler(this, userName, password),
                         new ActivationErrorHandler(this),
                         Functions.EMPTY_ACTION
                 );
      }
   }
}
