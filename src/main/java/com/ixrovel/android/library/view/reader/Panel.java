/*
 * Manages a three-state reader panel by showing or hiding its views. The constructor finds views
 * under the root, binds the expand, minimize and close controls to target states, then starts
 * Disabled. setState applies visibility and informs an optional listener.
 */
package com.ixrovel.android.library.view.reader;

import app.ui.ViewUtils;
import app.ui.listeners.panel.PanelStateClickListener;

import android.view.View;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class Panel {

	public final View minimizeCard;
	public final View minimizePanel;

	public interface PanelListener {
		public void onStateChanged(State s);
	}

	public enum State {
		Disabled(false), Minimized(true), Enabled(true);
		private final boolean isActive;

		State(boolean isActive) {
			this.isActive = isActive;
		}

		public boolean isActive() {
			return isActive;
		}
	}

	public PanelListener listener;
	public State state;
	public View rootView;
	public View panelView;
	public final View minimizeView;

	public Panel(View root) {
		this.rootView = root;
		panelView = findView(R.id.panel);
		bindClick(R.id.expand, State.Enabled);
		minimizeView = bindClick(R.id.minimize, State.Minimized);
		minimizeCard = findView(R.id.minimize_card);
		minimizePanel = findView(R.id.minimize_panel);
		State disabled = State.Disabled;
		bindClick(R.id.close, disabled);
		// state is still null here, so this call always applies; listener is also null, so no one
		// is notified.
		setState(disabled);
	}

	public final View findView(int id) {
		return rootView.findViewById(id);
	}

	public final View bindClick(int id, State s) {
		View view = rootView.findViewById(id);
		ViewUtils.observeClicks(view, new PanelStateClickListener(this, s));
		return view;
	}

	/**
	 * True for Minimized and Enabled, false for Disabled.
	 */
	public boolean isActive2() {
		return state.isActive();
	}

	public void notifyListener() {
		if (listener != null) listener.onStateChanged(state);
	}

	public void setState(State s) {
		// Repeated states return early, so the listener hears only real changes.
		if (state == s) return;
		state = s;
		// Disabled hides the whole root; Minimized shows only minimizePanel; Enabled shows the
		// panel, minimize control and card.
		ViewUtils.setVisibleOrGone(rootView, state != State.Disabled);
		ViewUtils.setVisibleOrGone(panelView, state == State.Enabled);
		ViewUtils.setVisibleOrGone(minimizeView, state == State.Enabled);
		ViewUtils.setVisibleOrGone(minimizeCard, state == State.Enabled);
		ViewUtils.setVisibleOrGone(minimizePanel, state == State.Minimized);
		notifyListener();
	}
}
