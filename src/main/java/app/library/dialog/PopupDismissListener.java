/*
 * Clears the menu controller's popup reference when the popup closes by any means, so onClick
 * later finds no popup to dismiss.
 */
package app.library.dialog;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final LibraryMenuController menu;

    public PopupDismissListener(LibraryMenuController libraryMenuController) {
        this.menu = libraryMenuController;
    }

    @Override
    public final void onDismiss() {
        this.menu.quickAction = null;
    }
}
