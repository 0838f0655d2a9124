/*
 * Builds the plugin's LCP license service. It reads the bundled certificate asset as UTF-8 text,
 * then passes it to the SDK's service factory together with app-context storage, a network
 * provider, a license-status callback into the plugin and a status document handler. The resulting
 * service is stored on the plugin.
 */
package app.drm.lcp;

import android.app.Application;
import android.content.Context;

import com.ixrovel.android.library.BookariApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import org.readium.sdk.lcp.ServiceFactory;
import org.readium.sdk.lcp.StorageProvider;

public final class LcpInitRunnable implements Runnable {
 
 public final LcpDrmPlugin plugin;
 
 public final BookariApplication app;

 public LcpInitRunnable(LcpDrmPlugin LcpDrmPlugin, BookariApplication BookariApplication) {
  this.plugin = LcpDrmPlugin;
  this.app = BookariApplication;
 }

 @Override
 public final void run() {
  LcpDrmPlugin LcpDrmPlugin = plugin;
  Application application = app;
  Objects.requireNonNull(LcpDrmPlugin);
  Context applicationContext = application.getApplicationContext();
  StorageProvider storageProvider = new StorageProvider(applicationContext);
  // If the asset cannot be read, the IOException is swallowed and this initial value is passed to
  // the factory.
  String str = "";
  try {
   InputStream open = applicationContext.getAssets().open("lcp/lcp.crt");
   byte[] bArr = new byte[open.available()];
   open.read(bArr);
   open.close();
   str = new String(bArr, "UTF-8");
  } catch (IOException unused) {
  }
  // The lambda forwards each license status the service reports to the plugin.
  LcpDrmPlugin.licenseService = ServiceFactory.build(str, storageProvider, new LcpNetProvider(applicationContext), license -> LcpDrmPlugin.notifyLicenseStatus(license), new StatusHandler(LcpDrmPlugin));
 }
}
