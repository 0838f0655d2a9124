package com.ixrovel.util.network;

/**
 * Abstracts the interface into a network.
 */
public abstract class NetworkUtils {
	public static NetworkUtils instance;

	public static void setInstance(NetworkUtils instance) {
		NetworkUtils.instance = instance;
	}

	public abstract boolean isNetworkAvailable();

	public abstract boolean isWifiConnected();

	public abstract boolean isMobileConnected();

	/**
	 * Check an url.
	 *
	 * @param urlAsString The url we wish to check.
	 * @return the network status observed for the url.
	 */
	public abstract NetworkStatus checkUrlStatus(String urlAsString);

	public enum NetworkStatus {
		NO_NETWORK,
		NETWORK_AVAILABLE,
		URL_ACCESSED_SUCCESFULLY
	}
}
