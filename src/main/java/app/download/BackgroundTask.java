/*
 * Holds a started flag and a cancelled flag for a task, and runs onBackground once on the Android
 * main thread when first started. Subclasses put their work in onBackground and are expected to
 * check isCancelled as they go.
 */
package app.download;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.atomic.AtomicBoolean;

public class BackgroundTask {

  public final AtomicBoolean started = new AtomicBoolean();

  /**
   * Schedules onBackground only while the flag is still false, then sets it. It returns true
   * whether or not it scheduled anything.
   */
  public boolean start() {
    if (isStarted() == false) {
      AndroidSchedulers.mainThread().scheduleDirect(this::onBackground);
    }
    started.set(true);
    return true;
  }

  public final boolean isStarted() {
    return started.get();
  }

  // set by cancel(); the task's steps look at it and stop
  public final AtomicBoolean cancelled = new AtomicBoolean();

  public void cancel() {
    cancelled.set(true);
  }

  public boolean isCancelled() {
    return cancelled.get();
  }

  public void onBackground() {
  }

}
