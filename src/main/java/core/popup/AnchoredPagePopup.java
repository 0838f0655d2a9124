package core.popup;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/** A PagePopup shown centered above an anchor view (the page seek bar). */
public class AnchoredPagePopup extends PagePopup {
    public final View anchor;

    public AnchoredPagePopup(Context context, View anchor, Handler handler) {
        super(context, handler);
        this.anchor = anchor;
    }

    @Override
    public void showWindow(PopupWindow window) {
        int[] location = new int[2];
        this.anchor.getLocationInWindow(location);
        this.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        window.showAtLocation(this.anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                location[1] - this.contentView.getMeasuredHeight());
    }
}
