/*
 * Plain holder of two boolean flags, both false until set.
 */
package app.cloud.ui.share;

public class ShareResult {
	public boolean cloudSynced;
	public boolean shared;
}
