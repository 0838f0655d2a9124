/*
 * Base for license handlers that sit between license events and a forwarding target. Each of the
 * three listener callbacks clears the pending flag and then passes the same arguments on to
 * delegate. delegate must be assigned before any callback arrives, since it is called without a
 * null check.
 */
package license.state;

import app.license.LicenseListener;
import app.license.LicenseStorage;
import app.login.model.ValidationCallback;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.license.LicenseState;

import java.util.Date;

public abstract class AbstractLicenseHandler implements LicenseListener, LicenseStorage {

    /**
     * Shared ValidationCallback that overrides nothing, for callers that need a callback but no
     * reaction.
     */
    public static final ValidationCallback noOpListener = new NoOpCallback();

    public final BookariApplication application;

    /**
     * Cleared on every state change or reset; this class never sets it.
     */
    public boolean pending;
    public String licenseKey;
    public String licenseeName;
    public LicenseListener delegate;

    public AbstractLicenseHandler(BookariApplication application) {
        this.application = application;
    }

    @Override
    public void onStateChanged(LicenseState state, String license, boolean showErrors) {
        pending = false;
        delegate.onStateChanged(state, license, showErrors);
    }

    @Override
    public void onReset() {
        pending = false;
        delegate.onReset();
    }

    @Override
    public void onStateChangedWithDate(LicenseState state, String license, Date expirationDate, boolean showError) {
        pending = false;
        delegate.onStateChangedWithDate(state, license, expirationDate, showError);
    }

    public static class NoOpCallback implements ValidationCallback {
        public NoOpCallback() {}
    }

}
