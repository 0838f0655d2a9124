package com.ixrovel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The DrawerLayout of the screens: knows its menu drawer (the one at the start edge) and runs a pending action
 * once the drawer has settled (e.g. after closing the menu, open the screen that was picked in it).
 */
public class CustomDrawerLayout extends DrawerLayout {
    /** The drawer at the start edge: the navigation menu. */
    public View menuView;
    /** Runs once the drawer is idle again. */
    public Runnable pendingAction;

    public CustomDrawerLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == STATE_IDLE && pendingAction != null) {
                    Runnable action = pendingAction;
                    pendingAction = null;
                    action.run();
                }
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            int absolute = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
            int start = GravityCompat.getAbsoluteGravity(GravityCompat.START, ViewCompat.getLayoutDirection(this));
            if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == start) {
                menuView = child;
            }
        }
    }

    /** Runs the action when the drawer has stopped moving (the next time it becomes idle). */
    public void runWhenIdle(Runnable action) {
        this.pendingAction = action;
    }
}
