package core.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * A small popup that shows a text for a while: the page number on the first line, and below it up to four lines
 * (the titles of the table of contents entries that hold the page), in the LinearLayout R.id.textViews.
 */
public abstract class PagePopup {
    public static final int LINES = 5;

    public final Context context;
    public final Handler handler;
    public final LinearLayout contentView;
    public PopupWindow popupWindow;
    public final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (PagePopup.this.popupWindow != null && PagePopup.this.popupWindow.isShowing()) {
                PagePopup.this.popupWindow.dismiss();
            }
        }
    };

    public PagePopup(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.contentView = new LinearLayout(context);
        this.contentView.setId(R.id.textViews);
        this.contentView.setOrientation(LinearLayout.VERTICAL);
        this.contentView.setBackgroundColor(0xCC000000);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        this.contentView.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < LINES; i++) {
            TextView line = new TextView(context);
            line.setTextColor(Color.WHITE);
            line.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            this.contentView.addView(line);
        }
    }

    /** Puts the popup window on the screen. */
    public abstract void showWindow(PopupWindow window);

    /** Shows the text on the first line, and hides the popup after the given time (ms). */
    public void show(String text, int duration) {
        ((TextView) this.contentView.getChildAt(0)).setText(text);
        if (this.popupWindow == null) {
            this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!this.popupWindow.isShowing()) {
            showWindow(this.popupWindow);
        }
        this.handler.removeCallbacks(this.dismissTask);
        this.handler.postDelayed(this.dismissTask, duration);
    }
}
