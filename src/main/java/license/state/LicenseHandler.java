/*
 * Concrete license handler that builds on AbstractLicenseHandler, passing only the application.
 */
package license.state;

import com.ixrovel.android.library.BookariApplication;

public class LicenseHandler extends AbstractLicenseHandler {
	public LicenseHandler(BookariApplication application, boolean v2UserStats) {
		super(application);
	}
}
