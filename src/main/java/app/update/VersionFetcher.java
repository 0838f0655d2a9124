/*
 * Asks the licensing server for the latest version number and emits one boolean saying whether
 * that number exceeds 57. The query URL is built from the licensing address with the
 * latest-version path. It is passed through the device tracker before the reply is parsed.
 */
package app.update;

import app.eula.MathUtils;
import device.tracking.DeviceTracker;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;
import io.mikael.urlbuilder.UrlBuilder;

public final class VersionFetcher implements Supplier {
    public final UpdateChecker checker;

    @Override // Supplier
    public final Object get() {
        String response = MathUtils.Companion.parseResponse(new DeviceTracker(this.checker.application)
                .buildSubscriptionQuery(UrlBuilder.fromString(DeviceTracker.LICENSING_URL).withPath("/api/latestVersion")));
        // For example, a reply of 58 gives true, while 57 or an unparsed -1 gives false.
        int latestVersion = -1;
        try {
            latestVersion = Integer.parseInt(response);
        } catch (NumberFormatException e) {
            // an unparsable answer counts as no newer version
        }
        // an update exists when the server reports a version above 57
        return Observable.just(latestVersion > 57);
    }

    public VersionFetcher(UpdateChecker updateChecker) {
        this.checker = updateChecker;
    }
}
