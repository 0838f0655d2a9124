/*
 * Dialog key listener that closes the host reader view when back is pressed, reading the host's
 * close callback at each event rather than caching it.
 */
package app.reader.panels;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener
{
    public final BaseReaderView host;

    public BackKeyListener(BaseReaderView host)
    {
        this.host = host;
    }

    // The back key runs the close callback and consumes the event.
    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            final Runnable closeCallback = host.closeCallback;
            if (closeCallback != null)
            {
                closeCallback.run();
            }
            return true;
        }
        // Other keys return false so the dialog keeps its default handling.
        return false;
    }

}
