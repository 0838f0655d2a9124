package app.dialogs2;

/** Callback for popup dismissal events. */
public interface PopupDismissListener {
    /** Called when a global popup is dismissed. */
    void onGlobalPopupDismissed();
}
