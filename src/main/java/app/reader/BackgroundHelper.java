/*
 * Sets the single-book background drawable on the given view; a null view is left untouched.
 */
package app.reader;

import app.eula.LocalBookManager;

import android.view.View;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class BackgroundHelper {
	public static void setBackground(View source) {
		String bookId = LocalBookManager.bookFileName;
		if (source != null) {
			source.setBackgroundResource(R.drawable.background_single_book);
		}
	}
}
