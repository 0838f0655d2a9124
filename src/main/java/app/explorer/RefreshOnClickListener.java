package app.explorer;

import android.view.View;

public final class RefreshOnClickListener implements View.OnClickListener {
    public final RefreshablePanel panel;

    @Override
    public final void onClick(View view) {
        this.panel.refresh();
    }

    public RefreshOnClickListener(RefreshablePanel refreshablePanel) {
        this.panel = refreshablePanel;
    }
}
