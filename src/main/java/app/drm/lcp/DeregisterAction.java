/*
 * Runs the deregister status-document action for a book when an Observable is subscribed to. It
 * pairs the shared reference and the subscriber's emitter in a ResultHolder, then reads the
 * license of the book file through the plugin's license service. If a license is found, it goes to
 * a LicenseProcessor built with the plugin's per-file context, the activity, the DEREGISTER action
 * and the holder, which is how results can reach the subscriber.
 */
package app.drm.lcp;

import app.cache.document.FileDocument;
import app.drm.lcp.flow.LicenseProcessor;
import app.eula.MathUtils;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableEmitter;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.drm.lcp.status.LcpStatusDocumentAction;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.readium.sdk.lcp.License;

public final class DeregisterAction implements ObservableOnSubscribe {
 
 public final DeactivationHelper helper;
 
 public final MnoActivity activity;
 
 public final BookInfos document;
 
 public final LcpDrmPlugin plugin;
 
 /**
  * This raw reference is passed on inside the ResultHolder; this class neither reads nor writes
  * its contents.
  */
 public final AtomicReference ref;
 
 @Override
 public final void subscribe(ObservableEmitter bookSink) {
  DeactivationHelper DeactivationHelper = helper;
  MnoActivity MnoActivity = activity;
  // BookInfos is assigned to a FileDocument variable, so the stored book must be a FileDocument
  // for this to compile.
  FileDocument FileDocument = document;
  LcpDrmPlugin LcpDrmPlugin = plugin;
  AtomicReference AtomicReference = ref;
  Objects.requireNonNull(DeactivationHelper);
  ResultHolder holder = new ResultHolder(AtomicReference, bookSink);
  Objects.requireNonNull(LcpDrmPlugin);
  File file = FileDocument.getFile();
  License readLicense = MathUtils.DialogHelper.readLicense(LcpDrmPlugin.licenseService, file);
  // When no license can be read, this method starts nothing and emits nothing on the sink.
  if (readLicense != null) {
   // Reuses the plugin's state for this file, or creates it on first use.
   LcpDrmState orCreateContext = LcpDrmPlugin.getOrCreateContext(file);
   new LicenseProcessor(LcpDrmPlugin, file, orCreateContext, LcpDrmPlugin.app, MnoActivity, LcpStatusDocumentAction.DEREGISTER, holder).process(readLicense);
  }
 }

 public DeregisterAction(DeactivationHelper DeactivationHelper, MnoActivity MnoActivity, BookInfos BookInfos, LcpDrmPlugin LcpDrmPlugin, AtomicReference AtomicReference) {
  this.helper = DeactivationHelper;
  this.activity = MnoActivity;
  this.document = BookInfos;
  this.plugin = LcpDrmPlugin;
  this.ref = AtomicReference;
 }
}
