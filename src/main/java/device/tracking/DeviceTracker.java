package device.tracking;

import app.library.request.DeviceInfo;
import app.license.LicenseManager;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.bookari.BookariServiceUrl;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.cloud.share.GroupMember;
import f.a.a.a_2;

import android.os.Build;

import java.util.Locale;

public class DeviceTracker {

    public static final String LICENSING_URL = BookariServiceUrl.LICENSING.url;

    public final BookariApplication application;

    public DeviceTracker(BookariApplication application) {
        this.application = application;
    }

    public final String buildSubscriptionQuery(a_2 builder) {
        DeviceInfo appService = application.deviceInfo;

        builder = builder.a("p", Integer.toString(5))
               .a("version", Integer.toString(5));

        builder = builder.a("sku", "MNO-ASSIMIL-RU-EN_UK-ANDROID");

        builder = builder.a("versionCode", Integer.toString(57))
               .a("versionName", "1.0")
               .a("deviceUuid", Long.toString(appService.getDeviceId()))
               .a("locale", Locale.getDefault().getLanguage());

        EndUserSubscription endUserSubscription = application.getPrinter().getEndUserSubscription();
        if (endUserSubscription.isValid()) {
            GroupMember endUser = endUserSubscription.getUser();
            if (endUser != null) {
                builder = builder.a("email", endUser.getEmail())
                       .a("username", endUser.getDisplayName())
                       .a("groupMemberId", Integer.toString(endUser.getUuid()));
            }
        }

        return builder.toString();
    }

    public String trackDevice() {
        DeviceInfo appService = application.deviceInfo;
        LicenseManager component = application.licenseManager;

        a_2 builder = a_2.b(LICENSING_URL)
                         .f("/api/trackDevice");
        builder = builder.a("deviceModel", Build.MODEL)
               .a("hardwareUuid", appService.getAdeIdentifier())
               .a("compositeHardwareUuid", appService.getUuid())
               .a("firstStart", component.getFirstUseText());
        String installerPackageName = appService.context.getPackageManager().getInstallerPackageName(appService.packageName);
        builder = builder.a("src", installerPackageName == null ? "adb" : installerPackageName);

        return buildSubscriptionQuery(builder);
    }
}
