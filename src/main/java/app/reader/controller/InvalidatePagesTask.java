/*
 * Forwards an invalidate-pages request to the reader's host, with a refresh flag that is fixed at
 * construction.
 */
package app.reader.controller;

public final class InvalidatePagesTask implements Runnable
{
    public final AbstractBookPresenter reader;

    /**
     * Passed unchanged to invalidatePages when the task runs.
     */
    public final boolean refresh;

    public InvalidatePagesTask(AbstractBookPresenter reader, boolean refresh)
    {
        this.reader = reader;
        this.refresh = refresh;
    }

    @Override
	public final void run()
    {
        AbstractBookPresenter reader = this.reader;
        boolean refresh = this.refresh;

        reader.getReaderHost().invalidatePages(refresh);
    }
}
