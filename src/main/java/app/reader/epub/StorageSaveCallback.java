/*
 * Runs once the permission request for a save answers. If granted, it stores the key and value
 * under the namespace and path and reports NONE or SAVE_FAILED; if refused, it reports FORBIDDEN
 * without writing. The reply reaches JavaScript as a StorageSaveTask on the UI thread, and only
 * when the namespace key resolved and the path is non-null; otherwise the page gets no answer.
 */
package app.reader.epub;

import app.permission.dialog.PermissionDialogHelper;
import app.reader.pagination.ReaderJsApi;
import app.reader.pagination.StorageSaveTask;

import com.ixrovel.android.reader.presenters.webview.readium.storage.Namespace;
import com.ixrovel.android.reader.presenters.webview.readium.storage.StorageError;

public final class StorageSaveCallback implements PermissionDialogHelper.ResultCallback {

	public final ReadiumStorageBridge owner;
	public final String namespaceKey;
	public final String path;
	public final String key;
	public final String value;

	public StorageSaveCallback(ReadiumStorageBridge owner, String namespaceKey, String path, String key, String value) {
		super();
		this.owner = owner;
		this.namespaceKey = namespaceKey;
		this.path = path;
		this.key = key;
		this.value = value;
	}

	@Override
	public final void execute(boolean granted) {
		ReadiumStorageBridge owner = this.owner;
		String namespaceKey = this.namespaceKey;
		String path = this.path;
		String key = this.key;
		String value = this.value;
		Namespace namespace = Namespace.Companion.from(namespaceKey);
		StorageError error = StorageError.FORBIDDEN;
		if (granted) {
			// The save's boolean result alone decides between NONE and SAVE_FAILED; no more detail
			// reaches the page.
			error = owner.storage.save(namespace, path, key, value) ? StorageError.NONE : StorageError.SAVE_FAILED;
		}
		ReaderJsApi host = owner.host;
		if (namespace != null && path != null) {
			host.view.runOnUi(new StorageSaveTask(host, error, namespace, path));
		}
	}
}
