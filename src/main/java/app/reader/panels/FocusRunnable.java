/*
 * Deferred task that moves keyboard focus to the search panel's input field when run.
 */
package app.reader.panels;

public final class FocusRunnable implements Runnable {
    public final SearchPanel searchArea;

    public FocusRunnable(SearchPanel searchArea) {
        this.searchArea = searchArea;
    }

    @Override
    public final void run() {
        searchArea.inputField.requestFocus();
    }
}
