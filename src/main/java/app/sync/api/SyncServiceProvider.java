package app.sync.api;

import app.annotation.service.AnnotationRepository;
import app.cloud.CloudServiceBase;
import app.drm.activation.DrmManager;
import app.reader.services.ReaderServices;
import app.startup.PostInitTasksManager;
import app.synchro.manager.StoredFileManager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixrovel.android.cloud.services.SyncServiceType;

import java.util.Set;

public interface SyncServiceProvider extends ReaderServices, app.core.system.SystemComponent {
	void initialize(@NonNull Context context, PostInitTasksManager postInitTasksManager);

	DrmManager getSyncService();

	Set<SyncServiceType> getEnabledServices();

	Set<SyncServiceType> getAvailableServices();

	/** The cloud account service (held under getPrinter()). */
	default CloudServiceBase getCloudService() {
		return getPrinter();
	}

	/** The annotation store (held under getHighlighter()). */
	default AnnotationRepository getAnnotationRepository() {
		return getHighlighter();
	}

	/** The same annotation store, under the name the export uses. */
	default AnnotationRepository getAnnotationService() {
		return getHighlighter();
	}

	/** The stored-file service of the books (held under getSyncManager()). */
	default StoredFileManager getBookService() {
		return getSyncManager();
	}
}
