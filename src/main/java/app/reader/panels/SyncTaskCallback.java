/*
 * Runs the host's close callback on any button click, whichever button was pressed.
 */
package app.reader.panels;

import android.content.DialogInterface;

public final class SyncTaskCallback implements DialogInterface.OnClickListener
{
    public final BaseReaderView host;

    public SyncTaskCallback(BaseReaderView host)
    {
        this.host = host;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // Read once into a local so the null check and the call use the same value.
        final Runnable closeCallback = this.host.closeCallback;
        if (closeCallback != null)
        {
            closeCallback.run();
        }
    }

}
