/*
 * Continuation that logs that it is running and passes a stored touch position to the reader's
 * touched-image check.
 */
package app.reader.controller;

import app.reader.render.TouchInfo;

import timber.log.Timber;

public final class ZoomAtPointTask implements Runnable
{
    public final AbstractBookPresenter reader;

    public final TouchInfo target;

    public ZoomAtPointTask(AbstractBookPresenter reader, TouchInfo target)
    {
        this.reader = reader;
        this.target = target;
    }

    @Override
    public final void run()
    {
        AbstractBookPresenter reader = this.reader;
        TouchInfo target = this.target;

        Timber.d("zoomOnImageAtPoint running continuation !", new Object[0]);

        reader.checkForTouchedImage(target);
    }
}
