/*
 * Click handler that moves the given panel to one fixed state, chosen at construction, on every
 * click.
 */
package app.ui.listeners.panel;

import android.view.View;

import com.ixrovel.android.library.view.reader.Panel;

public final class PanelStateClickListener implements View.OnClickListener {

	public final Panel panel;
	public final Panel.State state;

	public PanelStateClickListener(Panel panel, Panel.State state) {
		this.panel = panel;
		this.state = state;
	}

	@Override
	public final void onClick(View v) {
		panel.setState(state);
	}

}
