/*
 * Implements a touch handler that holds brightness state. As the shown methods stand, it reports
 * itself idle and non-interactive, consumes no touch or swipe, and reports that it is zoomed.
 */
package com.ixrovel.android.reader.views;

import app.eula.LocalBookManager;
import app.reader.render.TouchInfo;

import android.view.MotionEvent;
import android.view.Window;

import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.prefs.ReaderPreferenceManager;

import java.util.Objects;

public class BrightnessController implements TouchDispatcher.TouchHandler {

  public enum Ternary {
    YES, NO, MAYBE
  }

  public Ternary state;
  public final Window window;
  public final ReaderPreferenceManager preferences;
  public int brightness;
  /** The move, in pixels, from which a vertical swipe changes the brightness. */
  public int brightnessThreshold;

  public BrightnessController(Window window, ReaderPreferenceManager prefs) {
    this.window = window;
    this.preferences = prefs;
    // Starts with the three-valued state undecided and the brightness at 32.
    state = Ternary.MAYBE;
    brightness = 32;

    float scale = BookariApplication.instance.getResources().getDisplayMetrics().density;
    // A null preference manager throws a NullPointerException here, so construction fails.
    Objects.requireNonNull(prefs);
    String bookFileName = LocalBookManager.bookFileName;
  }

  @Override
  public TouchDispatcher.State stateFor(TouchInfo touch) {
    // Every touch maps to the Idle state.
    return TouchDispatcher.State.Idle;
  }

  @Override
  public boolean isZoomed() {
    return true;
  }

  @Override
  public boolean isSelectionActive() {
    return false;
  }

  @Override
  public boolean isSwipeConsumed(GestureDirection direction) {
    return false;
  }

  @Override
  public void newEventComing() {
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    event.getAction();
    event.getX();
    event.getY();
    // Throws when preferences is null. Otherwise it returns false, reporting the event as not
    // consumed.
    Objects.requireNonNull(preferences);
    String bookFileName = LocalBookManager.bookFileName;
    return false;
  }

  @Override
  public void onDoubleTap(MotionEvent event) {
  }

  @Override
  public boolean isInteractive() {
    return false;
  }

}
