package ui.widget.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * A balloon popup shown next to an anchor view, with an arrow pointing at it.
 * Its layout (R.layout.popup) holds a title (R.id.popup_title), the panel that receives the content
 * (R.id.content_panel) and two arrows (R.id.arrow_up above the content, R.id.arrow_down below it).
 * A touch outside dismisses it.
 */
public class Popup implements PopupWindow.OnDismissListener {
    /** Value of {@link #position}: centred in the anchor's window instead of next to the anchor. */
    public static final int POSITION_CENTER = 3;

    public View anchorView;
    public final Context anchorContext;
    public final WindowManager windowManager;
    public final PopupWindow window;
    public final View root;
    /** The view shown by the window (the root layout). */
    public final View contentView;
    /** Where the popup shows: next to the anchor (0), or {@link #POSITION_CENTER}. */
    public int position;
    public PopupWindow.OnDismissListener dismissListener;

    public Popup(View anchorView) {
        this.anchorView = anchorView;
        this.anchorContext = anchorView.getContext();
        this.windowManager = (WindowManager) anchorContext.getSystemService(Context.WINDOW_SERVICE);
        this.window = new PopupWindow(anchorContext);
        this.root = LayoutInflater.from(anchorContext).inflate(R.layout.popup, null);
        this.contentView = root;
        init();
    }

    /** Sets the window up: its content, and a dismissal on a touch outside. */
    public void init() {
        window.setContentView(root);
        window.setOnDismissListener(this);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /** Prepares the window before it shows, and measures the content. */
    public void preShow() {
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        root.measure(unspecified, unspecified);
    }

    /** Shows the popup below the anchor, or above it when there is no room below, the arrow pointing at the anchor. */
    public void show() {
        preShow();
        if (position == POSITION_CENTER) {
            showArrow(0, 0);
            window.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
        int width = root.getMeasuredWidth();
        int height = root.getMeasuredHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int x = Math.max(0, Math.min(anchorRect.centerX() - width / 2, screenWidth - width));
        boolean onTop = anchorRect.bottom + height > screenHeight && anchorRect.top > screenHeight - anchorRect.bottom;
        int y = onTop ? anchorRect.top - height : anchorRect.bottom;
        showArrow(onTop ? R.id.arrow_down : R.id.arrow_up, anchorRect.centerX() - x);
        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        window.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    public int getArrowWidth() {
        View arrow = root.findViewById(R.id.arrow_up);
        if (arrow.getMeasuredWidth() == 0) {
            arrow.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return arrow.getMeasuredWidth();
    }

    /** Shows the arrow of the given id (0: none) with its middle at requestedX in the popup, and hides the other one. */
    public void showArrow(int whichArrow, int requestedX) {
        View arrowUp = root.findViewById(R.id.arrow_up);
        View arrowDown = root.findViewById(R.id.arrow_down);
        View shown = whichArrow == R.id.arrow_up ? arrowUp : whichArrow == R.id.arrow_down ? arrowDown : null;
        View hidden = shown == arrowUp ? arrowDown : arrowUp;
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = shown.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = requestedX - getArrowWidth() / 2;
                shown.setLayoutParams(params);
            }
        }
        hidden.setVisibility(View.INVISIBLE);
        if (shown == null) {
            arrowDown.setVisibility(View.INVISIBLE);
        }
    }

    /** Animation of the popup: grows from its arrow, i.e. from the side of the anchor. */
    public void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        window.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /** The theme's accent colour, for the popup's title and icons. */
    public int getThemeColor() {
        TypedValue value = new TypedValue();
        anchorContext.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }

    public void dismiss() {
        window.dismiss();
    }

    public void hide() {
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
