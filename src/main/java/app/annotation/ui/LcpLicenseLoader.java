/*
 * Supplier that yields an Observable of the DRM state for the holder's book. If the plugin already
 * has a state for the book, that state is reused. Otherwise the license is read from the book
 * file, a state is fetched or created for that file, and the license is processed with the
 * DEREGISTER action. When no license can be read, the Observable comes from RxResults.ofNullable
 * with null.
 */
package app.annotation.ui;

import app.common.RxResults;
import app.drm.lcp.LcpDrmState;
import app.drm.lcp.LcpDrmPlugin;
import app.drm.lcp.flow.LicenseProcessor;
import app.util.LibraryUtils;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.drm.lcp.status.LcpStatusDocumentAction;

import java.io.File;

import org.readium.sdk.lcp.License;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;

public final class LcpLicenseLoader implements Supplier {
  public final BookInfosView bookSource;
  public final MnoActivity activity;
  public final LcpDrmPlugin library;

  public LcpLicenseLoader(BookInfosView bookSource, MnoActivity activity, LcpDrmPlugin library) {
    this.bookSource = bookSource;
    this.activity = activity;
    this.library = library;
  }

  @Override
  public final Object get() {
    LcpDrmState existingLoan = library.findContext(bookSource.bookInfos);
    Observable result;
    // Reusing a known state skips reading and processing the license file again.
    if (existingLoan != null) {
      result = new ObservableJust<>(existingLoan);
    } else {
      File file = bookSource.bookInfos.getFile();
      License license = LibraryUtils.readLicense(library.licenseService, file);
      LcpDrmState loan;
      // A file with no readable license gets no state, so nothing is created for it.
      if (license != null) {
        loan = library.getOrCreateContext(file);
        new LicenseProcessor(library, file, loan, library.app, activity, LcpStatusDocumentAction.DEREGISTER, null).process(license);
      } else {
        loan = null;
      }
      result = RxResults.ofNullable(loan);
    }
    return result;
  }

}
