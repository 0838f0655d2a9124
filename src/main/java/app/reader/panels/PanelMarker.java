/*
 * Marker object with no behavior, holding only a reference to its reader view.
 */
package app.reader.panels;

import app.library.request.EmptyMarker;

public final class PanelMarker implements EmptyMarker
{
    public final BaseReaderView host;

    public PanelMarker(BaseReaderView host)
    {
        this.host = host;
    }
}
