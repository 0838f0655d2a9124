package com.ixrovel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerTabStrip;

/**
 * Extends PagerTabStrip for navigation enabling/disabling.
 *
 */
public class ExtendedPagerTabStrip extends PagerTabStrip
{

    /** Flag to enable navigation. */
    public boolean navEnabled = true;

    /**
     * Constructeur.
     *
     * @param context
     *            application context
     * @param attrs
     *            attribute set
     */
    public ExtendedPagerTabStrip(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (navEnabled)
        {
            return super.onInterceptTouchEvent(event);
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (navEnabled)
        {
            return super.onTouchEvent(event);
        }
        else
        {
            return false;
        }
    }

    /**
     * Enable or disable navigation.
     *
     * @param navEnabled
     *            flag to enables or disables navigation
     */
    public void setNavEnabled(boolean navEnabled)
    {
        this.navEnabled = navEnabled;
    }
}
