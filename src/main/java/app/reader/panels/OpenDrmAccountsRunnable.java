/*
 * Opens the DRM accounts management screen using the reader's own context, then runs the reader's
 * close callback if one is set.
 */
package app.reader.panels;

import android.content.Context;

import app.files.AppConfig;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

public final class OpenDrmAccountsRunnable implements Runnable {

  public final BaseReaderView host;

  @Override
  public final void run() {
    BaseReaderView baseReaderView = host;
    Context context = baseReaderView.context;
    context.startActivity(ManageDrmAccountsActivity.newIntent(context));
    Runnable runnable = baseReaderView.closeCallback;
    int configValue = AppConfig.mode;
    // A null closeCallback is allowed: the screen is still started and nothing else runs.
    if (runnable != null) {
      runnable.run();
    }
  }

  public OpenDrmAccountsRunnable(BaseReaderView host) {
    this.host = host;
  }
}
