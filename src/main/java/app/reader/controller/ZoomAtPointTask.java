package app.reader.controller;

import app.reader.render.TouchInfo;

import p.a.a_2;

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

        a_2.d.a("zoomOnImageAtPoint running continuation !", new Object[0]);

        reader.checkForTouchedImage(target);
    }
}
