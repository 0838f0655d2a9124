package app.annotation.ui;

import app.common.RxResults;
import app.drm.lcp.LcpDeregisterCallback;
import app.drm.lcp.LcpLoan;
import app.drm.lcp.LcpManager;
import app.drm.lcp.status.LcpStatusProcessor;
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
  public final LcpManager library;

  public LcpLicenseLoader(BookInfosView bookSource, MnoActivity activity, LcpManager library) {
    this.bookSource = bookSource;
    this.activity = activity;
    this.library = library;
  }

  @Override
  public final Object get() {
    LcpLoan existingLoan = library.findLoan(bookSource.document);
    Observable result;
    if (existingLoan != null) {
      result = new ObservableJust<>(existingLoan);
    } else {
      File file = bookSource.document.getFile();
      License license = LibraryUtils.readLicense(library.lcpService, file);
      LcpLoan loan;
      if (license != null) {
        loan = library.createLoan(file);
        new LcpStatusProcessor(library, file, loan, library.loanStore, activity, LcpStatusDocumentAction.DEREGISTER, LcpDeregisterCallback.INSTANCE).process(license);
      } else {
        loan = null;
      }
      result = RxResults.ofNullable(loan);
    }
    return result;
  }

}
