/*
 * Turns text selection on or off for reader touches as a panel opens or closes. It does this by
 * changing the default state of the reader's touch dispatcher.
 */
package app.reader.panels;

import com.ixrovel.android.library.view.reader.Panel;
import com.ixrovel.android.reader.views.TouchDispatcher;

public final class PanelStateListener implements Panel.PanelListener {
    public final BaseReaderView readerView;

    public PanelStateListener(BaseReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public final void onStateChanged(Panel.State state) {
        BaseReaderView readerView = this.readerView;
        // A disabled panel clears the forced default state. Any other state makes Selection the
        // default.
        if (state == Panel.State.Disabled) {
            readerView.touchDispatcher.flushDefaultState();
        } else {
            readerView.touchDispatcher.setDefaultState(TouchDispatcher.State.Selection);
        }
    }
}
