package app.update;

import app.eula.MathUtils;
import device.tracking.DeviceTracker;

import f.b.a.b.e_2;
import f.b.a.d.g_2;

public final class VersionFetcher implements g_2 {
    public final UpdateChecker checker;

    @Override // f.b.a.d.g_2
    public final Object get() {
        String response = MathUtils.Companion.readBody(new DeviceTracker(this.checker.application)
                .execute(f.a.a.a_2.b(DeviceTracker.serverUrl).f("/api/latestVersion")));
        int latestVersion = -1;
        try {
            latestVersion = Integer.parseInt(response);
        } catch (NumberFormatException e) {
            // an unparsable answer counts as no newer version
        }
        // an update exists when the server reports a version above 57
        return e_2.c(latestVersion > 57);
    }

    public VersionFetcher(UpdateChecker updateChecker) {
        this.checker = updateChecker;
    }
}
