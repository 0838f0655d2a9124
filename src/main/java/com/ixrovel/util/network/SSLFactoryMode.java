package com.ixrovel.util.network;

/**
 * List of supported modes for TLS
 */
public enum SSLFactoryMode {
	/**
	 * use default factory
	 */
	DEFAULT,
	/**
	 * accept all certificates
	 */
	ACCEPT_ALL,
	/**
	 * cloud access, limited to the listed hosts
	 */
	BOOKARI_CLOUD("examplevendor", "examplecloud", "192.168.1.");

	private final String[] allowedHost;

	private SSLFactoryMode(String... allowedHost) {
		this.allowedHost = allowedHost;
	}

	public boolean isAllowed(String uri) {
		if (allowedHost != null) {
			for (String host : allowedHost) {
				if (uri.contains(host)) {
					return true;
				}
			}
		}
		return false;
	}
}
