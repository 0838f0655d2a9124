/*
 * Adapts an Android Context to the AndroidContext interface, resolving strings either by resource
 * id or by a resource name looked up in the app's package.
 */
package app.theme2;

import app.files.AndroidContext;
import app.library.request.DeviceInfo;

import android.content.Context;
import android.content.res.Resources;

public class ContextStringProvider implements AndroidContext {
	public final Context context;

	public ContextStringProvider(Context context) {
		this.context = context;
	}

	@Override
	public String getString(int id) {
		return context.getString(id);
	}

	@Override
	public String localize(String resourceName) {
		return getString(resourceName, null);
	}

	@Override
	public String getString(int id, Object... args) {
		return context.getString(id, args);
	}

	@Override
	public String getString(String resourceName, String defaultValue) {
		Resources resources = context.getResources();
		DeviceInfo deviceInfo = DeviceInfo.getInstance();

		// getIdentifier returns 0 when no string resource has this name in the package given by
		// DeviceInfo, so the default is returned. localize passes null, so an unknown name gives
		// null.
		int resourceId = resources.getIdentifier(resourceName, "string", deviceInfo.packageName);
		if (resourceId != 0) {
			return getString(resourceId);
		} else {
			return defaultValue;
		}
	}
}
