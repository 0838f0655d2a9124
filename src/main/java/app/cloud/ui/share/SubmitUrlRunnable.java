/*
 * Submits a page URL together with the popup's current search text to the library service for the
 * popup's book.
 */
package app.cloud.ui.share;

public final class SubmitUrlRunnable implements Runnable {
    public final RecommendPopup presenter;
    public final String url;

    public SubmitUrlRunnable(RecommendPopup recommendPopup, String str) {
        this.presenter = recommendPopup;
        this.url = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecommendPopup recommendPopup = this.presenter;
        String str = this.url;
        // The search text is read when the runnable runs, not when it is built.
        String text = recommendPopup.searchField.getText().toString();
        recommendPopup.libraryService.fetchStore(recommendPopup.book, str, text);
    }
}
