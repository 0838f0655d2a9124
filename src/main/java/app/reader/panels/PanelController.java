/*
 * Base class for panels whose view sits in a ViewStub and is inflated lazily on the first getPanel
 * call.
 */
package app.reader.panels;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.ixrovel.android.library.view.reader.Panel;

public abstract class PanelController {

    public final ViewStub viewStub;

    public Context context;

    public Panel panel;

    public PanelController(ViewStub viewStub) {
        this.viewStub = viewStub;
        this.context = viewStub.getContext();
    }

    public void hidePanel() {
        // Before the first getPanel call there is no panel to disable.
        if (panel != null) {
            panel.setState(Panel.State.Disabled);
        }
    }

    /**
     * Subclasses can override this to return a Panel subclass.
     */
    public Panel createPanel(View view) {
        return new Panel(view);
    }

    /** Inflates the panel on first use. */
    public Panel getPanel() {
        if (panel == null) {
            // A ViewStub can be inflated only once, so the resulting panel is cached in the field.
            View view = viewStub.inflate();
            panel = createPanel(view);
            onPanelCreated(panel);
        }
        return panel;
    }

    /**
     * Called once, right after the panel is first created and cached.
     */
    public abstract void onPanelCreated(Panel panel);
}
