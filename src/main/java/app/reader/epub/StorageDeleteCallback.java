/*
 * Runs once the permission request for a delete answers. If granted, it deletes the stored item
 * for the namespace and path and reports NONE or DELETE_FAILED; if refused, it reports FORBIDDEN.
 * The reply reaches JavaScript as a StorageDeleteTask on the UI thread, but only when the
 * namespace key resolved and the path is non-null; otherwise no reply is sent.
 */
package app.reader.epub;

import app.permission.dialog.PermissionDialogHelper;
import app.reader.pagination.ReaderJsApi;
import app.reader.pagination.StorageDeleteTask;

import com.ixrovel.android.reader.presenters.webview.readium.storage.Namespace;
import com.ixrovel.android.reader.presenters.webview.readium.storage.StorageError;

public final class StorageDeleteCallback implements PermissionDialogHelper.ResultCallback {

	public final ReadiumStorageBridge owner;
	public final String namespaceKey;
	public final String path;

	public StorageDeleteCallback(ReadiumStorageBridge owner, String namespaceKey, String path) {
		super();
		this.owner = owner;
		this.namespaceKey = namespaceKey;
		this.path = path;
	}

	@Override
	public final void execute(boolean granted) {
		ReadiumStorageBridge owner = this.owner;
		String namespaceKey = this.namespaceKey;
		String path = this.path;
		Namespace namespace = Namespace.Companion.from(namespaceKey);
		// A refusal keeps FORBIDDEN and never touches storage.
		StorageError error = StorageError.FORBIDDEN;
		if (granted) {
			error = owner.storage.delete(namespace, path) ? StorageError.NONE : StorageError.DELETE_FAILED;
		}
		ReaderJsApi host = owner.host;
		if (namespace != null && path != null) {
			host.view.runOnUi(new StorageDeleteTask(host, error, namespace, path));
		}
	}
}
