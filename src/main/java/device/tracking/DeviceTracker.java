/*
 * Builds the licensing-server URL that reports this device and, when available, the signed-in
 * subscriber. trackDevice sets the base URL and path and adds device and install details. It then
 * hands the builder to buildSubscriptionQuery, which appends app, device-id and locale parameters,
 * plus user details only for a valid subscription that has a user. Nothing here sends the request;
 * callers receive only the finished URL string.
 */
package device.tracking;

import app.library.request.DeviceInfo;
import app.license.LicenseManager;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.bookari.BookariServiceUrl;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.cloud.share.GroupMember;
import io.mikael.urlbuilder.UrlBuilder;

import android.os.Build;

import java.util.Locale;

public class DeviceTracker {

    public static final String LICENSING_URL = BookariServiceUrl.LICENSING.url;
    /**
     * Subscription queries go to the same server as licensing.
     */
    public static final String SUBSCRIPTION_URL = LICENSING_URL;

    public final BookariApplication application;

    public DeviceTracker(BookariApplication application) {
        this.application = application;
    }

    /**
     * Each addParameter call returns a builder, so the result is reassigned at every step. The
     * caller's builder supplies the base URL and path.
     */
    public final String buildSubscriptionQuery(UrlBuilder builder) {
        DeviceInfo appService = DeviceInfo.getInstance();

        builder = builder.addParameter("p", Integer.toString(5))
               .addParameter("version", Integer.toString(5));

        builder = builder.addParameter("sku", "MNO-ASSIMIL-RU-EN_UK-ANDROID");

        builder = builder.addParameter("versionCode", Integer.toString(57))
               .addParameter("versionName", "1.0")
               .addParameter("deviceUuid", Long.toString(appService.getDeviceRandomId()))
               .addParameter("locale", Locale.getDefault().getLanguage());

        EndUserSubscription endUserSubscription = application.getPrinter().getSubscription();
        // Identity parameters (email, display name, member id) are added only when the
        // subscription is valid and has a user; otherwise the URL carries device data alone.
        if (endUserSubscription.isValid()) {
            GroupMember endUser = endUserSubscription.getUser();
            if (endUser != null) {
                builder = builder.addParameter("email", endUser.getEmail())
                       .addParameter("username", endUser.getDisplayName())
                       .addParameter("groupMemberId", Integer.toString(endUser.getUuid()));
            }
        }

        return builder.toString();
    }

    public String trackDevice() {
        DeviceInfo appService = DeviceInfo.getInstance();
        LicenseManager component = application.component;

        UrlBuilder builder = UrlBuilder.fromString(LICENSING_URL)
                         .withPath("/api/trackDevice");
        builder = builder.addParameter("deviceModel", Build.MODEL)
               .addParameter("hardwareUuid", appService.getAdeIdentifier())
               .addParameter("compositeHardwareUuid", appService.getUuid())
               .addParameter("firstStart", component.getFirstUseText());
        String installerPackageName = appService.application.getPackageManager().getInstallerPackageName(appService.packageName);
        // getInstallerPackageName gives null when no installer is recorded, as for an app pushed
        // over the debug bridge, so "adb" is sent in that case.
        builder = builder.addParameter("src", installerPackageName == null ? "adb" : installerPackageName);

        return buildSubscriptionQuery(builder);
    }
}
