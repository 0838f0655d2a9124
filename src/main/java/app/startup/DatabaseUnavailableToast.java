/*
 * Shows a long toast saying the database is unavailable, using the application as context so that
 * no live activity is needed; 1 is Toast.LENGTH_LONG.
 */
package app.startup;

import android.widget.Toast;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class DatabaseUnavailableToast implements Runnable {
  public final BookariApplication application;

  public DatabaseUnavailableToast(BookariApplication application) {
    this.application = application;
  }

  @Override
  public final void run() {
    Toast.makeText(this.application, R.string.unavailable_database, 1).show();
  }
}
