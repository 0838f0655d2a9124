/*
 * Receives the SDK's status document callbacks, logs each license's details, then passes the
 * license to the plugin's current LicenseProcessor; with no processor set, the license is only
 * logged.
 */
package app.drm.lcp;

import app.drm.lcp.flow.LicenseProcessor;

import java.util.Objects;

import org.readium.sdk.lcp.License;
import org.readium.sdk.lcp.StatusDocumentHandler;

import logging.core.AppLogger;

public final class StatusHandler implements StatusDocumentHandler {
 
 public final LcpDrmPlugin owner;

 public StatusHandler(LcpDrmPlugin LcpDrmPlugin) {
  this.owner = LcpDrmPlugin;
 }

 @Override
 public final void process(License license) {
  LcpDrmPlugin LcpDrmPlugin = owner;
  Objects.requireNonNull(LcpDrmPlugin);
  AppLogger.logger.log("processStatusDocumentHandlerLicense, lcpStatusDocumentHandler: " + LcpDrmPlugin.statusHandler);
  AppLogger.logger.log("processStatusDocumentHandlerLicense: " + license);
  AppLogger.logger.log("processStatusDocumentHandlerLicense: " + license.getPassphraseHint() + ", " + license.getOriginalContent());
  AppLogger.logger.log("processStatusDocumentHandlerLicense: " + license.getLink_Publication() + ", " + license.getLink_Status());
  // The field is read at call time, so whichever processor the plugin holds at that moment
  // receives the license.
  LicenseProcessor LicenseProcessor = LcpDrmPlugin.statusHandler;
  if (LicenseProcessor != null) {
   LicenseProcessor.process(license);
  }
 }
}
