/*
 * Passes every exception this listener receives straight to BookInfosUtil.reportError.
 */
package app.theme2;

import app.bookinfos.util.BookInfosUtil;
import app.files.ErrorReporter;

public class ErrorLogger implements ErrorReporter.ErrorListener {

	@Override
	public void onError(Exception e) {
		BookInfosUtil.reportError(e);
	}
}
