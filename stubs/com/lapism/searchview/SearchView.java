// Replacement for com.lapism:searchview's SearchView (the library is not served by the registry here): a search bar
// with a navigation (back) icon and a query field, opened and closed by the app, reporting the query and the
// open/close to its listeners. Members are those the app calls; the shrunk field names the app reads are kept:
// I = whether the search is open, r = the query EditText, o = the navigation icon.
package com.lapism.searchview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends FrameLayout implements View.OnClickListener {

    public static final int THEME_LIGHT = 3000;
    public static final int THEME_DARK = 3001;

    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }

    public interface OnOpenCloseListener {
        boolean onClose();

        boolean onOpen();
    }

    /** Whether the search is open. */
    public boolean I;
    /** The query field. */
    public EditText r;
    /** The navigation (back) icon. */
    public ImageView o;

    public OnQueryTextListener queryTextListener;
    public OnOpenCloseListener openCloseListener;
    public boolean shouldClearOnClose = true;
    public boolean shouldHideOnKeyboardClose = true;
    public boolean shadow = true;
    public int shadowColor;
    public int animationDuration = 300;
    public int theme = THEME_LIGHT;
    public int versionMargins;
    public int iconColor;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        this.o = new ImageView(context);
        this.o.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        this.o.setOnClickListener(this);
        this.r = new EditText(context);
        this.r.setSingleLine(true);
        this.r.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.r.addTextChangedListener(new QueryWatcher());
        this.r.setOnEditorActionListener(new SubmitListener());
        bar.addView(this.o, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(this.r, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.queryTextListener = listener;
    }

    public void setOnOpenCloseListener(OnOpenCloseListener listener) {
        this.openCloseListener = listener;
    }

    public void setShouldClearOnClose(boolean clear) {
        this.shouldClearOnClose = clear;
    }

    public void setShouldHideOnKeyboardClose(boolean hide) {
        this.shouldHideOnKeyboardClose = hide;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    public void setTheme(int theme, boolean tint) {
        this.theme = theme;
        boolean dark = theme == THEME_DARK;
        setBackgroundColor(dark ? 0xFF303030 : 0xFFFFFFFF);
        this.r.setTextColor(dark ? 0xFFFFFFFF : 0xFF212121);
        if (tint) setIconColor(dark ? 0xFFFFFFFF : 0xFF616161);
    }

    public void setVersionMargins(int version) {
        this.versionMargins = version;
    }

    public void setIconColor(int color) {
        this.iconColor = color;
        this.o.setColorFilter(color);
    }

    public void setNavigationIcon(Drawable icon) {
        this.o.setImageDrawable(icon);
    }

    public void setHint(int resId) {
        this.r.setHint(resId);
    }

    public void setQuery(CharSequence query, boolean submit) {
        this.r.setText(query);
        if (query != null) {
            this.r.setSelection(this.r.length());
        }
        if (submit && this.queryTextListener != null) {
            this.queryTextListener.onQueryTextSubmit(this.r.getText().toString());
        }
    }

    public void open(boolean animate) {
        setVisibility(View.VISIBLE);
        this.I = true;
        this.r.requestFocus();
        if (this.openCloseListener != null) {
            this.openCloseListener.onOpen();
        }
    }

    public void close(boolean animate) {
        this.I = false;
        hideKeyboard();
        if (this.shouldClearOnClose) {
            this.r.setText(null);
        }
        this.r.clearFocus();
        if (this.openCloseListener != null) {
            this.openCloseListener.onClose();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.r.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.o) {
            close(true);
        }
    }

    public class QueryWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (queryTextListener != null) {
                queryTextListener.onQueryTextChange(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public class SubmitListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (queryTextListener != null) {
                queryTextListener.onQueryTextSubmit(r.getText().toString());
            }
            return true;
        }
    }
}
