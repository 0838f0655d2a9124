package com.ixrovel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Extends ViewPager for paging enabling/disabling.
 */
public class ExtendedViewPager extends ViewPager
{

    /** Flag to enable paging. */
    public boolean pagingEnabled = true;

    /**
     * Constructeur.
     *
     * @param context
     *            application context
     * @param attrs
     *            attribute set
     */
    public ExtendedViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (pagingEnabled)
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
        if (pagingEnabled)
        {
            return super.onTouchEvent(event);
        }
        else
        {
            return false;
        }
    }

    /**
     * Enables or disables paging.
     *
     * @param pagingEnabled
     *            flag to enable or disable paging
     */
    public void setPagingEnabled(boolean pagingEnabled)
    {
        this.pagingEnabled = pagingEnabled;
    }
}
