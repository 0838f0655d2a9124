/*
 * Holds a location string and, when run, passes it unchanged to the page view of the given reader
 * view; nothing here parses or checks the location.
 */
package app.reader.epub;

public final class GotoLocationTask implements Runnable {

	public final ReadiumReaderView webPage;
	public final String location;

	public GotoLocationTask(ReadiumReaderView webPage, String location) {
		super();
		this.webPage = webPage;
		this.location = location;
	}

	@Override
	public final void run() {
		ReadiumReaderView webPage = this.webPage;
		String location = this.location;
		webPage.pageView.gotoLocation(location);
	}
}
