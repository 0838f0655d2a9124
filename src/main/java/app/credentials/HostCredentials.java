/*
 * Holds one host, port, username and password combination, with value-based equality so that hash
 * sets of these, such as the one CredentialsStore fills, keep only one copy of each.
 */
package app.credentials;

public class HostCredentials {
	public String host;
	public int port;
	public String username;
	public String password;

	/**
	 * The no-argument constructor leaves every field at its default, which lets reflection-based
	 * deserializers such as Gson build instances.
	 */
	public HostCredentials() {
	}

	public HostCredentials(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The exact class comparison means an instance of a subclass never equals a
		// HostCredentials.
		if (o == null || HostCredentials.class != o.getClass()) return false;

		HostCredentials that = (HostCredentials) o;

		if (port != that.port) return false;
		// host is dereferenced without a null check in equals and hashCode, so both expect it to
		// be set. username and password may be null, and two nulls match.
		if (!host.equals(that.host)) return false;
		if (username != null ? !username.equals(that.username) : that.username != null) return false;
		return password != null ? password.equals(that.password) : that.password == null;

	}

	@Override
	public int hashCode() {
		int result = host.hashCode();
		result = 31 * result + port;
		result = 31 * result + (username != null ? username.hashCode() : 0);
		result = 31 * result + (password != null ? password.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "MnoCredentials{" +
				"host='" + host + '\'' +
				", port=" + port +
				", username='" + username + '\'' +
				", password='" + password + '\'' +
				'}';
	}
}
