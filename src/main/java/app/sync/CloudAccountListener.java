/*
 * Receives notice that a cloud account has been disabled or activated.
 */
package app.sync;

public interface CloudAccountListener {

	void onDisableCloudAccount();

	void onActivateCloudAccount();
}
