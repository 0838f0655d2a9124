package app.sync.api;

import app.drm.activation.DrmManager;
import app.reader.services.ReaderServices;
import app.startup.PostInitTasksManager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixrovel.android.cloud.services.SyncServiceType;

import java.util.Set;

public interface SyncServiceProvider extends ReaderServices {
	void initialize(@NonNull Context context, PostInitTasksManager postInitTasksManager);

	DrmManager getSyncService();

	Set<SyncServiceType> getEnabledServices();

	Set<SyncServiceType> getAvailableServices();
}
