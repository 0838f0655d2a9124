/*
 * Builds a flat map of diagnostic fields about the app, device, locale and cloud account. Device
 * data comes from the DeviceInfo singleton, so that singleton must exist before build() runs, or
 * getInstance throws.
 */
package app.library.request;

import app.cloud.CloudServiceBase;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.cloud.share.GroupMember;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DiagnosticInfoBuilder {

	/**
	 * A fixed ordered list of field names. build() returns a HashMap, which keeps no order of its
	 * own.
	 */
	public static final List<String> KEYS = Arrays.asList("product_version", "sku", "rmsdk", "hardware", "android_version", "processor", "supported_architectures", "inapp", "cloud_account", "locale", "rating", "topic");

	public final CloudServiceBase accountManager;
	public final Context context;

	public DiagnosticInfoBuilder(Context context, CloudServiceBase endUserAccountService) {
		this.context = context;
		this.accountManager = endUserAccountService;
	}

	@NonNull
	public Map<String, String> build() {
		Map<String, String> infos = new HashMap<>();

		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		infos.put("product_version", "1.0 build 57");
		infos.put("sku", deviceInfo.getSku());
		String rmsdkVers = context.getString(R.string.rmsdk_version);
		infos.put("rmsdk", rmsdkVers);
		// Gives the device model followed by os.arch in parentheses, for example "MODEL
		// (aarch64)". android_version pairs the SDK number with the release string, as in "33 -
		// 13".
		infos.put("hardware", Build.MODEL + " (" + deviceInfo.getArch() + ")");
		infos.put("android_version", Build.VERSION.SDK_INT + " - " + Build.VERSION.RELEASE);
		infos.put("processor", deviceInfo.getArch());
		// Calls getDeviceRandomId, which needs DeviceInfo's listener set and may insert a new id
		// on first use.
		infos.put("device_uuid", Long.toString(deviceInfo.getDeviceRandomId()));
		infos.put("locale", Locale.getDefault().toString());

		String architectures = deviceInfo.getCpuAbis();
		if (architectures != null) {
			infos.put("supported_architectures", architectures);
		}

		// Account details are added only when a service was given and it reports a valid
		// subscription. A subscription with a user supplies its uuid, pseudo and email. Without a
		// user, only the account uuid and name are used.
		if (accountManager != null && accountManager.hasValidSubscription()) {
			EndUserSubscription subscription = accountManager.getSubscription();
			GroupMember user = subscription.getUser();
			if (user != null) {
				infos.put("cloud_account", user.getUuid() + ", pseudo: " + user.getPseudo() + ", email: " + user.getEmail());
			} else {
				infos.put("cloud_account", subscription.getAccountUuid() + ", pseudo: " + subscription.getAccountName());
			}
		}
		return infos;
	}
}
