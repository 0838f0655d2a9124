/*
 * No-op panel listener, shared as one instance, for places that must supply a Panel.PanelListener
 * but ignore state changes.
 */
package app.reader.panels;

import com.ixrovel.android.library.view.reader.Panel;

public final class EmptyPanelStateListener implements Panel.PanelListener {
    public static final EmptyPanelStateListener INSTANCE = new EmptyPanelStateListener();

    @Override // com.ixrovel.android.library.view.reader.Panel.PanelListener
    public final void onStateChanged(Panel.State state) {
    }
}
