/*
 * Click handler that flips the screen's header-expanded flag, then refreshes its action buttons.
 */
package app.annotation.ui;

import android.view.View;

public final class ToggleListener implements View.OnClickListener {
    public final BookInfosView screen;

    @Override
    public final void onClick(View view) {
        BookInfosView screen = this.screen;
        // XOR with true inverts the flag: false becomes true, true becomes false.
        screen.headerExpanded ^= true;
        screen.refreshActionButtons();
    }

    public ToggleListener(BookInfosView bookInfosView) {
        this.screen = bookInfosView;
    }
}
