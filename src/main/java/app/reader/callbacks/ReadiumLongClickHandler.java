/*
 * One shared instance serves all views. Returning true tells Android the long press was handled,
 * so no further long-click handling follows.
 */
package app.reader.callbacks;

import android.view.View;

/**
 * Consumes every long click.
 */
public final class ReadiumLongClickHandler
    implements View.OnLongClickListener
{
    public static final ReadiumLongClickHandler instance;
    static {
        instance = new ReadiumLongClickHandler();
    }
    @Override
    public final boolean onLongClick(final View v) {
        boolean result = true;
        return result;
    }
}
