/*
 * Starts an audio recording once the permission request answers. It first stores the resolved
 * namespace and path on the bridge. If granted, it creates the recording file and starts the
 * recorder on it; if refused, it reports FORBIDDEN through a RecordingDidRecordTask on the UI
 * thread.
 */
package app.reader.epub;

import app.permission.dialog.PermissionDialogHelper;
import app.reader.pagination.RecordingDidRecordTask;
import app.reader.pagination.ReaderJsApi;

import com.ixrovel.android.reader.presenters.webview.readium.storage.Namespace;
import com.ixrovel.android.reader.presenters.webview.readium.storage.StorageError;

public final class StorageLoadCallback implements PermissionDialogHelper.ResultCallback {

	public final ReadiumStorageBridge owner;
	public final String namespaceKey;
	public final String path;

	public StorageLoadCallback(ReadiumStorageBridge owner, String namespaceKey, String path) {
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
		// Stored before the granted check, so notifyRecordingsAudioStop later finds these values
		// even when permission was refused; a later start overwrites them.
		Namespace namespace = owner.currentNamespace = Namespace.Companion.from(namespaceKey);
		owner.currentPath = path;
		if (granted) {
			owner.RecordingManager.startRecording(owner.storage.createRecordingFile(namespace, path));
		} else {
			ReaderJsApi host = owner.host;
			StorageError error = StorageError.FORBIDDEN;
			host.view.runOnUi(new RecordingDidRecordTask(host, error));
		}
	}
}
