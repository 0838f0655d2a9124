package app.lib.core.cloud.account;

/** The cloud accounts. */
public interface AccountManager {
}
