/*
 * Reads the page number typed into the popup's input field and sends the reader to that page.
 */
package app.reader.dialogs;

import app.util.StringBuilders;

public final class ParsePageNumberTask implements Runnable {
    private final PopupHolder popup;

    public ParsePageNumberTask(PopupHolder popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        String pageNumberText = popup.helper.inputField.getText().toString();
        // Leading zeros are stripped first, so "007" parses as 7; "000" becomes empty, fails
        // parsing and goes to page 0 like any other non-number.
        while (pageNumberText.startsWith("0")) {
            pageNumberText = pageNumberText.substring(1);
        }
        int pageNumber;
        try {
            pageNumber = Integer.parseInt(pageNumberText);
        } catch (NumberFormatException nfe) {
            pageNumber = 0;
            StringBuilders.warn("Failed to parse number ", pageNumberText, "InputTextPopup");
        }
        popup.reader.goToPage(pageNumber);
    }
}
