/*
 * Acts as a touch layer that decides, for each gesture, which TouchHandler receives events: the
 * selection editor, the page view or the brightness controller. Each ACTION_DOWN resets the State
 * from defaultState and then lets the selection view and page view claim it, and activeHandler
 * maps the State to a handler. While no handler is active, moves past a dp threshold become page
 * drags, pinch actions or swipes for the TapListener, and taps and long presses arrive through
 * GestureDetector and View's long-click callback. Copies of the down, move and up events are kept
 * so that a handler chosen mid-gesture can be replayed the start. The setters must supply the page
 * view, selection view, brightness controller, tap listener and presenter before touches arrive,
 * because onTouchEvent uses them without null checks.
 */
package com.ixrovel.android.reader.views;

import app.eula.MathUtils.DialogHelper;
import app.reader.controller.AbstractBookPresenter;
import app.reader.render.TouchInfo;
import app.reader.panels.BaseReaderView;
import app.reader.panels.ReaderView;
import app.ui.AndroidUtils;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.PinchDirection;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.TapZone;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.library.services.readerengines.ReaderSDK;

/**
 * Dispatches touch events to the page view when not interacting with the selector
 */
public class TouchDispatcher extends View implements View.OnLongClickListener {
    /**
     * Current dispatching state: is the point caught by the selection view?
     */
    public State state;
    /**
     * These are the handlers activeHandler chooses between. pageView also receives most events
     * directly through dispatchToPageView.
     */
    public TouchHandler pageView;
    public SelectionEditorView selectionView;
    public BrightnessController brightnessController;
    public TapListener tapListener;
    public ReaderPreferenceManager preferences;
    /**
     * Set by setDispatchPadding. Left and top shift every incoming event, while all four shrink
     * the area that getTapZone divides.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public GestureDetector gestureDetector;
    /**
     * Copies of the latest down, move and up events of the current gesture, made with
     * obtainNoHistory. A new down clears the other two, so moveEvent is null until the first move.
     */
    public MotionEvent downEvent;
    public MotionEvent moveEvent;
    public MotionEvent upEvent;

    public ScaleGestureDetector scaleDetector;
    /**
     * Running product of ScaleListener factors since the last ACTION_DOWN; 1 means no pinch.
     */
    public float scaleFactor = 1.f;

    public SelectionEditorView.LayoutProvider selectionListener;
    public AbstractBookPresenter presenter;

    /**
     * Pixel values derived from dp in initialize.
     */
    public int swipeThreshold;
    public int moveThreshold;
    public int touchTargetSize;
    /**
     * State applied at every ACTION_DOWN before the selection and page views are asked.
     */
    public State defaultState;

    public boolean finished;
    /**
     * When true, any drag past moveThreshold with no active handler goes straight to the page
     * view, skipping swipe and pinch detection.
     */
    public boolean hardPageMode;

    /**
     * PageView, Selection, Brightness and TtsLocked route events to a handler. Idle and the Wait
     * states let this view detect gestures itself. Locked swallows events, and Disabled lets them
     * pass through.
     */
    public enum State {
        Idle("Idle"), PageView("PageView"), Selection("Selection"), Brightness("Brightness"),
        WaitForNext("WaitForNext"), WaitForNextOrLongPress("WaitForNextOrLongPress"),
        Locked("Locked"), TtsLocked("TtsLocked"), Disabled("Disabled");

        /**
         * User-readable label of this state.
         */
        private final String label;

        State(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return "State{" + "label='" + label + '\'' + '}';
        }

        public boolean in(State... states) {
            // A null or empty argument list yields false, so notIn returns true for it.
            if (states != null && states.length > 0) {
                for (State state : states) {
                    if (this == state) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean notIn(State... states) {
            return !in(states);
        }
    }


    /**
     * Coordinates are relative to the padded content area. The top and bottom bands are checked
     * first, so corners count as TOP or BOTTOM. Example on a phone with a 1080x1920 content area
     * and touchTargetSize 144: sideMargin = max(144, 1080*0.2=216) = 216, so (100, 500) is LEFT
     * and (540, 100) is TOP.
     */
    public TapZone getTapZone(float x, float y) {
        float ratio = AndroidUtils.isTablet() ? 0.1f : 0.2f;
        int min = Math.min(
                getWidth() - paddingLeft - paddingRight,
                getHeight() - paddingTop - paddingBottom);
        int sideMargin = Math.max(touchTargetSize, (int) (min * ratio));

        if (y <= touchTargetSize) {
            return TapZone.TOP;
        } else if (y >= getHeight() - paddingTop - paddingBottom - touchTargetSize) {
            return TapZone.BOTTOM;
        } else if (x <= sideMargin) {
            return TapZone.LEFT;
        } else if (x >= getWidth() - paddingLeft - paddingRight - sideMargin) {
            return TapZone.RIGHT;
        } else {
            return TapZone.CENTER;
        }
    }

    public final TapZone getTapZoneOf(MotionEvent event) {
        // A null event, such as downEvent before any touch, falls back to CENTER.
        if (event != null) {
            return getTapZone(event.getX(), event.getY());
        } else {
            return TapZone.CENTER;
        }
    }

    public void onLongPress() {
        // Does nothing when the host cannot select. Otherwise it switches to Selection first, then
        // replays the stored down and move so the selection view starts where the finger went
        // down, then pauses the presenter's view.
        if (this.presenter.getReaderHost().supportsSelection()) {
            setState(State.Selection);
            if (preferences != null && ReaderPreferenceManager.BooleanPref.VIBRATE_ON_SELECTION.getValue(preferences.preferences)) {
                Vibrator vibrator = (Vibrator) BookariApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
            }

            replayDownAndMove();

            presenter.onPauseView();
        }
    }

    public final boolean dispatchToPageView(@NonNull MotionEvent event) {
        // Short-circuits: the page view gets no event when it is not interactive, or while
        // Selection or WaitForNextOrLongPress owns the gesture. Returns whether it consumed the
        // event.
        return (pageView.isInteractive() && state.notIn(State.Selection, State.WaitForNextOrLongPress)) && pageView.onTouchEvent(event);
    }

    public float distanceFromDown(MotionEvent it) {
        // Euclidean distance: a move 30 px right and 40 px down gives 50. Needs downEvent, so a
        // prior ACTION_DOWN is required.
        float xDiff = it.getX() - downEvent.getX();
        float yDiff = it.getY() - downEvent.getY();
        return (float) Math.sqrt((xDiff * xDiff) + (yDiff * yDiff));
    }

    public final void sendToActiveHandler(MotionEvent event) {
        TouchHandler handler = this.activeHandler();
        // Drops the event when no handler is active or the event is null, such as moveEvent before
        // any move.
        if (handler != null && event != null) {
            handler.newEventComing();
            handler.onTouchEvent(event);
        }
    }

    public final void replayDownAndMove() {
        sendToActiveHandler(downEvent);
        sendToActiveHandler(moveEvent);
    }

    public final TouchHandler activeHandler() {
        // TtsLocked still routes to the page view. Idle, the Wait states, Locked and Disabled have
        // no handler, which makes onTouchEvent run its own gesture detection.
        switch (this.state) {
            case Selection:
                return selectionView;
            case PageView:
            case TtsLocked:
                return pageView;
            case Brightness:
                return brightnessController;
            default:
                return null;
        }
    }

    public void flushDefaultState() {
        setDefaultState(State.Idle);
    }

    /**
     * Indique si le Book en cours permet de faire du pincement
     *
     * @return booléen
     */
    public final boolean usesPinchZoom() {
        // Pinch zoom needs an EPUB plus either the RMSDK engine or a host that reports pinch
        // support.
        return presenter.bookInfos.getFileFormat().isEpub()
                && (presenter.readerSdk == ReaderSDK.RMSDK || presenter.getReaderHost().supportsPinchZoom());
    }

    /**
     * Implemented by whatever activeHandler returns. stateFor lets a handler claim a new gesture
     * on ACTION_DOWN by returning a non-Idle State.
     */
    public interface TouchHandler {
        boolean onTouchEvent(MotionEvent event);

        boolean isInteractive();

        void newEventComing();

        State stateFor(TouchInfo touchInfo);

        void onDoubleTap(MotionEvent event);

        boolean isSelectionActive();

        boolean isZoomed();

        boolean isSwipeConsumed(GestureDirection direction);
    }

    /**
     * onPinch and onSwipe return true when they consume the gesture, and a true onLinkTapped stops
     * dispatch of the event. onSingleTap and the pinch path also cast the listener to
     * BaseReaderView.
     */
    public interface TapListener {

        boolean onPinch(float distance);

        boolean onSwipe(GestureDirection direction);

        boolean onLinkTapped(TouchInfo touchInfo);
    }

    public TouchDispatcher(Context context) {
        super(context);
        initialize();
    }

    public TouchDispatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TouchDispatcher(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public final void initialize() {
        setState(State.Idle);
        flushDefaultState();
        // Sizes are dp multiplied by display density. At density 2 the touch target is 96 px (192
        // on a tablet outside layout preview), moveThreshold is 16 px and swipeThreshold is 48 px.
        this.touchTargetSize = (int) (48 * getResources().getDisplayMetrics().density);
        if (!isInEditMode() && AndroidUtils.isTablet()) {
            this.touchTargetSize *= 2;
        }
        this.moveThreshold = (int) (8 * getResources().getDisplayMetrics().density);
        this.swipeThreshold = (int) (24 * getResources().getDisplayMetrics().density);

        // Registering as its own long-click listener lets View's long-press timer, fed by
        // super.onTouchEvent, reach onLongClick.
        setOnLongClickListener(this);

        gestureDetector = new GestureDetector(getContext(), this.new GestureListener());
        scaleDetector = new ScaleGestureDetector(getContext(), this.new ScaleListener());
    }

    public final void setState(State state) {
        if (this.state != state) {
            this.state = state;
        }
    }

    public void lockForTTS() {
        setState(State.TtsLocked);
    }

    public void setLocked(boolean yes) {
        if (yes) {
            setState(State.Locked);
        } else if (state == State.Locked || state == State.TtsLocked) {
            setState(State.WaitForNext);
        }
    }

    public void setDisabled(boolean yes) {
        if (yes) {
            setState(State.Disabled);
        } else if (state == State.Disabled) {
            setState(State.WaitForNext);
        }
    }

    public void onFinish() {
        // From now on onTouchEvent returns false for every event; nothing here clears the flag.
        finished = true;
    }

    /**
     * Handles a single tap: the listener gets the touched point first, then the tap zone of the down event.
     *
     * @param it The tap motion event.
     */
    public void onSingleTap(MotionEvent it) {
        int x = (int) it.getX();
        int y = (int) it.getY();

        // Taps are ignored in WaitForNextOrLongPress. The zone comes from the down event, whose
        // coordinates are already padding-adjusted.
        if (tapListener != null && state != State.WaitForNextOrLongPress) {
            if (!((BaseReaderView) tapListener).onTouched(x, y)) {
                ((BaseReaderView) tapListener).onTapZone(getTapZoneOf(downEvent));
            }
        }
        // WaitForNext stops the rest of the gesture from being reinterpreted, and cancelling keeps
        // the pending long click from firing after the tap.
        setState(State.WaitForNext);
        cancelLongPress();
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press only starts selection from Idle or WaitForNextOrLongPress; returning true
        // consumes the click either way.
        if (state.in(State.Idle, State.WaitForNextOrLongPress)) {
            onLongPress();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning false lets the event reach views below. Locked instead consumes it and does
        // nothing.
        if (finished || state == State.Disabled) {
            return false;
        }
        if (state == State.Locked) {
            return true;
        }

        pageView.newEventComing();

        if (paddingLeft != 0 || paddingTop != 0) {
            // The event is copied before offsetting so the caller's instance is left untouched;
            // from here on, coordinates are relative to the content area.
            event = MotionEvent.obtain(event);
            event.offsetLocation(-paddingLeft, -paddingTop);
        }

        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the previous move and up, resets the pinch product and
                // gives the brightness controller its starting point.
                downEvent = MotionEvent.obtainNoHistory(event);
                moveEvent = null;
                upEvent = null;
                scaleFactor = 1.f;
                brightnessController.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveEvent = MotionEvent.obtainNoHistory(event);
                break;
            case MotionEvent.ACTION_UP:
                upEvent = MotionEvent.obtainNoHistory(event);
                break;
            default:
                break;
        }
        // Fed before the TtsLocked return so that taps and double taps still work under TTS.
        // Recording upEvent first makes it current when onSingleTapUp fires.
        gestureDetector.onTouchEvent(event);
        if (state == State.TtsLocked) {
            return true;
        }

        // Gestion du pinch zoom
        if (usesPinchZoom()) {
            scaleDetector.onTouchEvent(event);
        }
        // The selection view is told the touch info for every event; a tapped link ends handling
        // here.
        TouchInfo touchInfo = this.selectionListener.touchInfoAt((int) event.getX(), (int) event.getY());
        selectionView.setTouchInfo(touchInfo);
        if (tapListener.onLinkTapped(touchInfo)) {
            return true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            // The first non-Idle answer wins: defaultState, then the selection view, then the page
            // view.
            setState(defaultState);
            if (state == State.Idle) {
                setState(selectionView.stateFor(touchInfo));
            }
            if (state == State.Idle) {
                setState(pageView.stateFor(touchInfo));
            }
        }

        // Without pinch zoom, a second finger hands the gesture to the page view, replaying the
        // recorded start.
        if ((state == State.Idle) && !usesPinchZoom() && (event.getPointerCount() > 1)) {
            setState(State.PageView);
            replayDownAndMove();
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (presenter != null) {
                presenter.onLayoutReady();
            }
        }

        // In WaitForNext the selection view only sees the lift, and super.onTouchEvent is skipped,
        // so no long click can start.
        if (state == State.WaitForNext) {
            if (action == MotionEvent.ACTION_UP) {
                selectionView.onTouchEvent(event);
            }
            dispatchToPageView(event);
            return true;
        }

        // super.onTouchEvent drives the long-click timer, which is cancelled once the state leaves
        // Idle and WaitForNextOrLongPress.
        super.onTouchEvent(event);
        boolean consumed = dispatchToPageView(event);
        if (state.notIn(State.Idle, State.WaitForNextOrLongPress)) {
            cancelLongPress();
        }
        if (consumed) {
            return true;
        }


        // Without an active handler this view interprets the gesture itself; otherwise the handler
        // receives the event.
        final TouchHandler activeHandler = this.activeHandler();
        if (activeHandler == null) {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    brightnessController.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    brightnessController.onTouchEvent(event);

                    // Nothing is classified until the finger has moved moveThreshold from the down
                    // point.
                    if (distanceFromDown(moveEvent) > moveThreshold && state != State.WaitForNextOrLongPress) {
                        boolean consumedEvent = false;
                        // In hard page mode, or when a zoomed page is dragged from a side zone,
                        // the page view takes the gesture with the recorded start replayed.
                        if (hardPageMode || (getTapZoneOf(downEvent).isSideZone() && pageView.isZoomed())) {
                            setState(State.PageView);
                            cancelLongPress();
                            replayDownAndMove();
                            return true;
                        }
                        //For Pinch detection
                        if (usesPinchZoom() && (event.getPointerCount() > 1)) {
                            // A pinch needs more than a 5% change: a product of 1.02 * 1.03 ≈
                            // 1.051 qualifies, while 1.04 does not. The action configured for the
                            // pinch direction is run, and its result decides consumption.
                            consumedEvent = Math.abs(1 - scaleFactor) > 0.05f;
                            if (consumedEvent) {
                                PinchDirection pinchDirection = PinchDirection.fromScaleFactor(scaleFactor);

                                consumedEvent = ((BaseReaderView) tapListener).doAction(((BaseReaderView) tapListener).preferences.actionForPinch(pinchDirection));
                            }
                        }

                        //For Swipe detection
                        float xDiff = moveEvent.getX() - downEvent.getX();
                        float yDiff = moveEvent.getY() - downEvent.getY();

                        // The page view may claim the swipe direction first; otherwise
                        // tapListener.onSwipe is tried only past swipeThreshold.
                        if (tapListener != null && !consumedEvent) {
                            GestureDirection swipeDirection = GestureDirection.fromMovement(xDiff, yDiff);
                            consumedEvent = pageView.isSwipeConsumed(swipeDirection);
                            if (!consumedEvent && distanceFromDown(moveEvent) > swipeThreshold) {
                                consumedEvent = tapListener.onSwipe(swipeDirection);
                            }
                        }

                        // A consumed pinch or swipe puts the page view in charge for the rest of
                        // the gesture.
                        if (consumedEvent) {
                            setState(State.PageView);
                            cancelLongPress();
                            return true;
                        }

                        setState(State.Idle);
                        replayDownAndMove();


                        // A value from DialogHelper.magnitude over the integer offsets is offered
                        // to onPinch; accepting it ends handling and cancels the long press.
                        float pinchFactor = DialogHelper.Companion.magnitude((int) xDiff, (int) yDiff);
                        if (tapListener.onPinch(pinchFactor)) {
                            cancelLongPress();
                            return true;
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (presenter != null) {
                        presenter.onLayoutReady();
                    }
                    break;
                }
            }
        } else {
            activeHandler.onTouchEvent(event);
        }
        return true;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return e != null && e.getPointerCount() <= 1 && super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps go to the page view whatever the state.
            pageView.onDoubleTap(e);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent eventUp) {
            // Ordinary taps are skipped while a selection is active or being edited.
            if (!pageView.isSelectionActive() && state != State.Selection) {
                onSingleTap(eventUp);
            }

            // With a selection active under TTS lock, the recorded down and up are sent as a tap
            // to the page view, the TtsLocked handler.
            if (pageView.isSelectionActive() && state == State.TtsLocked) {
                sendToActiveHandler(downEvent);
                sendToActiveHandler(upEvent);
            }
            return super.onSingleTapUp(eventUp);
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplied rather than replaced, so scaleFactor holds the total scale since the
            // gesture began.
            scaleFactor *= detector.getScaleFactor();
            return true;
        }
    }

    public void setBrightnessController(BrightnessController brightnessController) {
        this.brightnessController = brightnessController;
        // The controller reuses moveThreshold, which initialize has already set by the time the
        // constructors return.
        this.brightnessController.brightnessThreshold = this.moveThreshold;
    }

    public void setOnTapListener(TapListener touchDispatcherListener) {
        this.tapListener = touchDispatcherListener;
    }

    public void setPageView(ReaderView pageView) {
        this.pageView = pageView;
        // The page view's layout provider supplies touchInfoAt for every event.
        selectionListener = pageView.getLayoutProvider();
    }

    public void setSelectionView(SelectionEditorView selectionView) {
        this.selectionView = selectionView;
    }

    public void setReaderPreferences(ReaderPreferenceManager preferences) {
        this.preferences = preferences;
    }

    public void setDefaultState(State defaultState) {
        this.defaultState = defaultState;
    }

    public void setDispatchPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setBookReaderPresenter(AbstractBookPresenter presenter) {
        this.presenter = presenter;
    }

    public void setHardPageMode(boolean hardPageMode) {
        this.hardPageMode = hardPageMode;
    }
}
