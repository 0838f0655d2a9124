/*
 * Runnable that gives focus to the picker's name input field, read from the picker when it runs.
 */
package app.collections.ui;

public final class FocusEditTextRunnable implements Runnable {
    public final CollectionPicker picker;

    @Override
    public final void run() {
        this.picker.nameInput.requestFocus();
    }

    public FocusEditTextRunnable(CollectionPicker collectionPicker) {
        this.picker = collectionPicker;
    }
}
