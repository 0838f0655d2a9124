/*
 * Loads saved HTTP credentials at construction. The JSON string stored under the key
 * HTTP_CREDENTIALS is parsed by Gson into HostCredentials objects, which are copied into a HashSet
 * kept on the instance.
 */
package app.credentials;

import app.listener.ProcessMarker;
import app.prefs.SharedPrefsStoreFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public class CredentialsStore {
	public final ProcessMarker preferences;
	public final Set<HostCredentials> credentials;
	public static final Type credentialsType = new TypeToken<HashSet<HostCredentials>>() {
	}.getType();

	@SuppressWarnings("unchecked")
	public CredentialsStore(ProcessMarker preferences) {
		this.credentials = new HashSet<HostCredentials>();
		this.preferences = preferences;
		// The preferences argument must really be a SharedPrefsStoreFactory or this cast throws. A
		// missing key gives null, which Gson turns into a null result, leaving the set empty.
		String json = ((SharedPrefsStoreFactory) preferences).preferences.getString("HTTP_CREDENTIALS", null);
		Set<HostCredentials> result = new Gson().fromJson(json, credentialsType);
		if (result != null) {
			credentials.addAll(result);
		}
	}
}
