/*
 * Shared popup dismiss listener that does nothing, for callers that must pass a non-null listener.
 */
package app.dialogs2;

/**
 * No-op popup dismiss listener.
 */
public final class NoopPopupListener implements PopupDismissListener {

    public static final NoopPopupListener instance = new NoopPopupListener();

    @Override
    public final void onGlobalPopupDismissed() {}

}
