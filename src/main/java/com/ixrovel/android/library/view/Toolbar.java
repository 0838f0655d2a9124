/*
 * A horizontal strip of buttons that also serves as an android.view.Menu. Each added item inflates
 * a toolbar_button view into a scrolling row, and the Menu lookups search the items list. initView
 * wraps an inner horizontal LinearLayout (buttonContainer) in a HorizontalScrollView. Once that
 * container exists, every addView overload sends children into it and styles ToolbarButton
 * children with the current buttonColor. Item clicks go to each item's listener, which by default
 * is a ToolbarMenuItemListener built around this toolbar. Group, shortcut, submenu and close
 * operations throw UnsupportedOperationException. setButtonColor only stores the color, so it
 * affects only buttons styled or tinted afterwards.
 */
package com.ixrovel.android.library.view;

import app.collections.ui.ToolbarMenuItemListener;
import app.ui.AbstractMenuItem;
import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class Toolbar extends LinearLayout implements Menu {
    /**
     * Buttons whose view id is in this set keep their icon's own colors; tintButton skips tinting
     * them.
     */
    public static final Set<Integer> untintedIds = new HashSet<>();

    static {
        untintedIds.add(R.id.pen_color);
    }

    public int buttonColor;
    public LinearLayout buttonContainer;
    public LayoutInflater inflater;
    public ToolbarListener itemListener;
    public List<ToolbarMenuItem> allItems;
    public List<ToolbarMenuItem> items;
    public MenuItem.OnMenuItemClickListener clickListener;
    /**
     * Null until the first getDefaultHeight call, which caches the height from the layout params
     * at that moment.
     */
    public Integer defaultHeight;
    /**
     * The construction context, used to inflate items and to resolve title strings and drawables.
     */
    public Context themeContext;

    public Toolbar(Context context) {
        super(context);
        initView(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        themeContext = context;
        // In edit mode the method returns here, so items and buttonContainer stay null and addView
        // falls back to plain LinearLayout behavior.
        if (isInEditMode()) return;

        // Both fields point at one list, so a change made through either field is seen through the
        // other.
        items = allItems = new ArrayList<>();

        clickListener = new ToolbarMenuItemListener(this);

        inflater = LayoutInflater.from(context);

        HorizontalScrollView hsv = new ToolbarScrollView(context);
        hsv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hsv.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the container to the full width when the buttons are narrower,
        // and CENTER_HORIZONTAL then centers them.
        hsv.setFillViewport(true);
        hsv.setFadingEdgeLength(ViewUtils.dpToPx(16));
        // The scroll view becomes a direct child of this layout; buttonContainer is still null at
        // this point.
        super.addView(hsv);

        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonContainer.setPadding(ViewUtils.dpToPx(3), 0, ViewUtils.dpToPx(3), 0);
        hsv.addView(buttonContainer);
        // Subclasses can override initView to replace this theme color after calling super, as
        // ToolbarList does.
        setButtonColor(ViewUtils.resolveColor(context, R.attr.toolbarIconColor));
    }

    @Override
    public void addView(@NonNull View child, android.view.ViewGroup.LayoutParams params) {
        // Children inflated from XML are added after the constructor has run, so they land in the
        // button row rather than beside the scroll view.
        if (buttonContainer == null) {
            super.addView(child, params);
        } else {
            styleButton(child);
            buttonContainer.addView(child, params);
        }
    }

    public final void styleButton(View child) {
        // Only ToolbarButton views are restyled, and such a button is expected to contain an
        // android.R.id.text1 TextView. Other views pass through unchanged.
        boolean isToolbar = child instanceof ToolbarButton && !isInEditMode();
        if (isToolbar) {
            ToolbarButton button = (ToolbarButton) child;
            tintButton(button, button.getIconView().getDrawable());

            int textColor = buttonColor;
            TextView tv = button.findViewById(android.R.id.text1);
            tv.setTextColor(textColor);
        }
    }

    @Override
    public void addView(@NonNull View child) {
        if (buttonContainer == null) {
            super.addView(child);
        } else {
            styleButton(child);
            buttonContainer.addView(child);
        }
    }

    @Override
    public void addView(@NonNull View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (buttonContainer == null) {
            super.addView(child, index, params);
        } else {
            styleButton(child);
            buttonContainer.addView(child, index, params);
        }
    }

    @Override
    public void addView(@NonNull View child, int width, int height) {
        if (buttonContainer == null) {
            super.addView(child, width, height);
        } else {
            styleButton(child);
            buttonContainer.addView(child, width, height);
        }
    }

    @Override
    public void addView(@NonNull View child, int index) {
        if (buttonContainer == null) {
            super.addView(child, index);
        } else {
            styleButton(child);
            buttonContainer.addView(child, index);
        }
    }

    public View getItemView(int id) {
        // Returns null when no item has this id or when the button row was never built.
        return actionViewOf(findItem(id));
    }

    /**
     * See {@link Menu#clear()}.
     */
    public void clear() {
        // Clears the list and the views together, so items and visible buttons stay in step.
        items.clear();
        buttonContainer.removeAllViews();
    }

    /**
     * See {@link Menu#close()}.
     */
    public void close() {
        throw new UnsupportedOperationException("close");
    }

    public View actionViewOf(MenuItem item) {
        if (buttonContainer == null || item == null) {
            return null;
        }

        return item.getActionView();
    }

    /**
     * See {@link Menu#findItem(int)}.
     */
    public MenuItem findItem(int id) {
        // A linear search in which the first item with a matching id wins, so duplicate ids hide
        // the later items.
        for (MenuItem item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    public final int getDefaultHeight() {
        if (defaultHeight == null) {
            // Needs layout params to be set already. Because the value is cached, later calls
            // return the original height even after setLabelVisibility changes it.
            defaultHeight = getLayoutParams().height;
        }
        return defaultHeight;
    }

    public final void tintButton(ToolbarButton button, Drawable icon) {
        // mutate() gives this drawable its own state, so tinting does not alter other users of the
        // same resource.
        icon = icon.mutate();
        Drawable currentIcon = button.getIconView().getDrawable();
        if (currentIcon != null) {
            // Copying the bounds of the current icon keeps a replaced icon the same size.
            icon.setBounds(currentIcon.getBounds());
        }

        if (!isInEditMode() && ! untintedIds.contains(button.getId())) {
            ViewUtils.tintDrawable(icon, buttonColor);
        }

        button.getIconView().setImageDrawable(icon);
    }

    public MenuItem getItem(int i) {
        return items.get(i);
    }

    /**
     * See {@link Menu#hasVisibleItems()}.
     */
    public boolean hasVisibleItems() {
        for (MenuItem item : items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * See {@link Menu#isShortcutKey(int, KeyEvent)}.
     */
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        for (MenuItem item : items) {
            if (item.getAlphabeticShortcut() == keyCode || item.getNumericShortcut() == keyCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * See {@link Menu#performIdentifierAction(int, int)}.
     */
    public boolean performIdentifierAction(int id, int flags) {
        throw new UnsupportedOperationException("performIdentifierAction");
    }

    /**
     * See {@link Menu#performShortcut(int, KeyEvent, int)}.
     */
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        throw new UnsupportedOperationException("performShortcut");
    }

    /**
     * See {@link Menu#removeGroup(int)}.
     */
    public void removeGroup(int groupId) {
        throw new UnsupportedOperationException("removeGroup");
    }

    /**
     * See {@link Menu#removeItem(int)}.
     */
    public void removeItem(int id) {
        // For an id with no matching item, findItem returns null and the next line throws
        // NullPointerException.
        ToolbarMenuItem item = (ToolbarMenuItem) findItem(id);
        buttonContainer.removeView(item.getActionView());
        items.remove(item);
    }

    /**
     * See {@link Menu#setGroupCheckable(int, boolean, boolean)}.
     */
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        throw new UnsupportedOperationException("setGroupCheckable");
    }

    /**
     * See {@link Menu#setGroupEnabled(int, boolean)}.
     */
    public void setGroupEnabled(int group, boolean enabled) {
        throw new UnsupportedOperationException("setGroupEnabled");
    }

    /**
     * See {@link Menu#setGroupVisible(int, boolean)}.
     */
    public void setGroupVisible(int group, boolean visible) {
        throw new UnsupportedOperationException("setGroupVisible");
    }

    /**
     * See {@link Menu#setQwertyMode(boolean)}.
     */
    public void setQwertyMode(boolean isQwerty) {
    }

    /**
     * See {@link Menu#size()}.
     */
    public int size() {
        return items.size();
    }

    public void setButtonDrawable(int id, int drawableId) {
        // The search covers the whole hierarchy, including views inside buttonContainer, and
        // nothing happens if no view has the id.
        ToolbarButton button = (ToolbarButton) findViewById(id);
        if (button != null) {
            Drawable drawable = AppCompatResources.getDrawable(themeContext, drawableId);
            tintButton(button, drawable);
        }
    }

    public void setLabelVisibility(boolean visible) {
        final int count = buttonContainer.getChildCount();

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        final int height = getDefaultHeight();
        // A true argument shrinks the bar by 10dp from its default height and hides the labels
        // below. For example, a 56dp default becomes 46dp. A false argument restores the default
        // height and shows the labels.
        layoutParams.height = visible ? height - ViewUtils.dpToPx(10) : height;
        setLayoutParams(layoutParams);

        for (int i = 0; i < count; i++) {
            View child = buttonContainer.getChildAt(i);
            View tv = child.findViewById(android.R.id.text1);
            if (tv instanceof TextView) {
                // Label visibility is the inverse of the argument.
                ViewUtils.setVisibleOrGone((TextView) tv, !visible);
            }
        }
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public interface ToolbarListener {
        boolean onMenuItemSelected(MenuItem item);
    }

    /**
     * An inner class that uses the outer inflater and buttonContainer, so it can only be created
     * for a toolbar whose initView has fully run.
     */
    public class ToolbarMenuItem extends AbstractMenuItem implements MenuItem {
        public OnMenuItemClickListener itemClickListener;
        public View actionView2;

        public ToolbarMenuItem(Context context) {
            super(context);
            // The container supplies layout params but the view is not attached here;
            // add(CharSequence) attaches it.
            actionView2 = inflater.inflate(R.layout.toolbar_button, buttonContainer, false);
            this.setActionView(actionView2);
        }

        @Override
        public OnMenuItemClickListener getOnMenuItemClickListener() {
            return itemClickListener;
        }

        @Override
        public View getActionView() {
            return actionView2;
        }

        @Override
        public Drawable getIcon() {
            return ((ImageView) actionView2.findViewById(android.R.id.icon)).getDrawable();
        }

        @Override
        public void onClick(View v) {
            // An attached intent takes priority, and the click listener runs only when there is no
            // intent.
            if (getIntent() != null) {
                context.startActivity(getIntent());
            } else {
                if (itemClickListener != null) {
                    itemClickListener.onMenuItemClick(this);
                }
            }
        }

        @Override
        public MenuItem setActionProvider(ActionProvider actionProvider) {
            return null;
        }

        @Override
        public MenuItem setOnActionExpandListener(OnActionExpandListener onActionExpandListener) {
            return null;
        }

        @Override
        public MenuItem setActionView(View actionView) {
            this.actionView2 = actionView;
            // Keeps this class's field and the base class's actionView in step, and registers the
            // item as the click handler so taps reach onClick.
            this.actionView = actionView;
            actionView.setOnClickListener(this);
            return this;
        }

        @Override
        public MenuItem setIcon(Drawable icon) {
            ((ImageView) actionView2.findViewById(android.R.id.icon)).setImageDrawable(icon);
            // Restyles the button so the new icon is tinted with the current buttonColor, unless
            // its id is untinted.
            styleButton(actionView2);
            return this;
        }

        @Override
        public MenuItem setIcon(int iconResId) {
            ((ImageView) actionView2.findViewById(android.R.id.icon)).setImageResource(iconResId);
            styleButton(actionView2);
            return this;
        }

        @Override
        public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        @Override
        public MenuItem setTitle(CharSequence title) {
            TextView tv = actionView2.findViewById(android.R.id.text1);
            tv.setText(title);
            // The title is also stored as the view's tag.
            actionView2.setTag(title);
            this.title = title;
            return this;
        }
    }

    @Override
    public MenuItem add(int resId, int itemId, int order, CharSequence title) {
        // The first argument is not used. The item id is also set as the view id, so findViewById,
        // setButtonDrawable and untintedIds can find the button.
        ToolbarMenuItem item = (ToolbarMenuItem) add(title);
        item.getActionView().setId(itemId);
        item.itemId = itemId;
        return item;
    }

    @Override
    public MenuItem add(int resId) {
        // The item keeps its default id because none is given.
        return add(themeContext.getText(resId));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        ToolbarMenuItem item = (ToolbarMenuItem) add(themeContext.getText(titleRes));
        item.getActionView().setId(itemId);
        item.itemId = itemId;
        return item;
    }

    public ToolbarMenuItem add(CharSequence title) {
        ToolbarMenuItem item = new ToolbarMenuItem(themeContext);
        item.setTitle(title);
        // Every item starts with the toolbar-wide listener; setOnMenuItemClickListener can replace
        // it afterwards.
        item.itemClickListener = clickListener;
        items.add(item);
        // The button is added straight to the container, skipping the styling done by this class's
        // addView overloads.
        buttonContainer.addView(item.getActionView());
        return item;
    }

    @Override
    public int addIntentOptions(int arg0, int arg1, int arg2, ComponentName arg3, Intent[] arg4, Intent arg5,
                                int arg6, MenuItem[] arg7) {
        throw new UnsupportedOperationException("addIntentOptions");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return addSubMenu(groupId, itemId, order, themeContext.getText(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // The group, id and order are ignored, and every addSubMenu overload ends in the throwing
        // one below.
        return addSubMenu(title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return addSubMenu(themeContext.getText(titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("addIntentOptions");
    }

    public void setOnToolbarListener(ToolbarListener itemListener) {
        this.itemListener = itemListener;
    }

    public static class ToolbarScrollView extends HorizontalScrollView {
        /**
         * Returned from getSolidColor, which View uses as the color of the fading edges.
         */
        public final int solidColor;

        public ToolbarScrollView(Context context) {
            super(context);
            solidColor = ContextCompat.getColor(context, R.color.toolbarScrollColor);
        }

        @Override
        public int getSolidColor() {
            return solidColor;
        }
    }

}
