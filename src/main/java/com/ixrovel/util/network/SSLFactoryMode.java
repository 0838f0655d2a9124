package com.ixrovel.util.network;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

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
			String uriHost = hostOf(uri);
			String[] labels = uriHost.split("\\.");
			for (String host : allowedHost) {
				if (host.endsWith(".") ? uriHost.startsWith(host)
						: labels.length >= 2 && labels[labels.length - 2].equals(host)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Without a parsed host (e.g. "x.com/p"), uses the lowercased text before the first "/", ":",
	 * "?" or "#".
	 */
	private static String hostOf(String uri) {
		try {
			String host = new URI(uri).getHost();
			if (host != null) {
				return host.toLowerCase(Locale.ROOT);
			}
		} catch (URISyntaxException e) {
			// fall through to plain host handling
		}
		return uri.split("[/:?#]", 2)[0].toLowerCase(Locale.ROOT);
	}
}
