package app.dialogs2;

/** Prompt dialog that is shown when its condition holds. */
public interface PopupTrigger {

    /** Whether this prompt should currently be shown. */
    boolean shouldShow();

    /** Show the prompt dialog. */
    void show(PopupDismissListener popupDismissListener);

}
