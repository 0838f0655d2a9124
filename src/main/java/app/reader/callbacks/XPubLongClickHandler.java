/*
 * One shared listener answers true for every long press, so Android treats it as handled and does
 * nothing further with it.
 */
package app.reader.callbacks;

import android.view.View;

/**
 * Consumes every long click.
 */
public final class XPubLongClickHandler
    implements View.OnLongClickListener
{
    public static final XPubLongClickHandler instance;

    static {
        instance = new XPubLongClickHandler();
    }

    @Override
    public final boolean onLongClick(final View v) {
        return true;
    }
}
