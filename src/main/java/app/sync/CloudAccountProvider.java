/*
 * Handles cloud account activation, the account check or sign-in request, registration, and the
 * repeated synchronization run. activate stores the subscription and sets up local state for it;
 * checkAccount and register each open an HTTP client, turn a non-null response body into a
 * SubscriptionResponse, and otherwise return a CONNECTION_FAILED response. runSync wraps a new
 * SyncSession in syncProcess, then on each pass builds a fresh ProcessRunner with listeners,
 * failure handlers keyed by exception class and an ordered task list, and runs it. It repeats
 * while the session state's syncAgain flag is set, and clears syncProcess before returning
 * normally.
 */
package app.sync;


import app.bookinfos.util.BookInfosUtil;
import app.metadata.model.FolderMetadata2.PathTransform;
import app.cache.synchro.OrphanCleanupTask;
import app.cloud.CloudServiceBase;
import app.cloud.share.task.DownloadContactsTask;
import app.cloud.share.task.DownloadSharedBooksTask;
import app.cloud.share.task.SendSharedObjectsTask;
import app.cloud.share.task.UpdateContactsTask;
import app.cloud.share.task.UpdateSharedBooksTask;
import app.cover.CoverCache;
import app.cover.CoverStore;
import app.download.ExternalPathConverter;
import app.process.LoggingProcessListener;
import app.process.ProcessListener;
import app.process.ProcessRunner;
import app.process.ProcessTask;
import app.reader.services.ReaderServices;
import app.sync.client.SyncApi;
import app.sync.pref.SyncBooksSetting;
import app.sync.response.SubscriptionResponse;
import app.sync.session.SyncProgressReporter;
import app.sync.session.SyncRequestFactory;
import app.sync.session.SyncSession;
import app.sync.task.DownloadFilesTask;
import app.sync.task.GetSyncChunkTask;
import app.sync.task.ProcessStoredFileTask;
import app.sync.task.UpdateChunkReportTask;
import app.sync.task.error.CloudApiExceptionTask;
import app.sync.task.error.CloudUpdateFirstExceptionTask;
import app.sync.task.error.SyncCancellationTask;
import app.sync.tasks2.AddBooksForSyncTask;
import app.sync.tasks2.CheckMustSyncTask;
import app.sync.tasks2.DownloadPendingFilesTask;
import app.sync.tasks2.ResetPerformSyncTask;
import app.sync.tasks2.SyncTaskConfig;
import app.sync.tasks2.SyncTaskFactory;
import app.sync.tasks2.UpdateSubscriptionTask;
import app.sync.tasks2.UpdateUsnTask;
import app.sync.tasks3.InitialSyncTask;
import app.ui.listener.ViewListener;

import android.util.Log;

import androidx.annotation.NonNull;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.exceptions.CloudApiException;
import com.ixrovel.cloud.exceptions.CloudUpdateFirstException;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.cloud.preferences.SyncBookPref;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import com.ixrovel.sync.CloudAPIError;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.SSLFactoryMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class CloudAccountProvider {

	/**
	 * Taken from dataLayer.getPrinter() in the constructor; it holds the subscription, the usage
	 * statistics and the sync folder.
	 */
	public final CloudServiceBase subscriptionStore;
	public final ViewListener preferences;
	public final SynchroUrls serverApi;
	public final ReaderServices dataLayer;
	/**
	 * Optional; activate calls it only when it is non-null.
	 */
	public CloudAccountListener cloudListener;

	public final ReaderSDK readerSdk;
	public final BookInfos bookInfos;
	/**
	 * Holds the session of the current runSync call; runSync sets it at the start and sets it back
	 * to null before returning.
	 */
	public SyncHolder syncProcess;

	public CloudAccountProvider(ReaderServices readerServices, SyncApi settings, PathTransform cloudFolder, CoverCache coverCache, ViewListener preferences, ReaderSDK readerSdk, BookInfos screenSize) {
		this.dataLayer = readerServices;
		this.preferences = preferences;
		this.readerSdk = readerSdk;
		this.bookInfos = screenSize;
		// Depends on dataLayer, so it must be assigned after the readerServices field above.
		subscriptionStore = this.dataLayer.getPrinter();
		serverApi = new SynchroUrls(settings);
	}

	/**
	 * Saves the subscription, then runs the orphan cleanup and picks a default book sync
	 * preference, and notifies the listener last.
	 */
	public void activate(EndUserSubscription subscription) {
		subscriptionStore.saveSubscription(subscription);
		BookInfosUtil.updateBugsnagUser(subscription);

		// The orphan cleanup runs only for subscriptions whose features include sync.
		if (subscription.getFeatures().isSync()) {
			OrphanCleanupTask.processAll(dataLayer);
		}

		// Save last known subscription
		subscriptionStore.saveUsageStatistics(subscription.toJson());

		SyncBooksSetting syncManager = dataLayer.getImageLoader();
		// Only fills a missing preference, so a choice already made is kept; for example 31
		// documents gives SELECTED_BOOKS_ONLY, while exactly 30 gives ALL.
		if (syncManager.getBookSyncPref() == null) {
			// more than 30 documents: only selected books are synchronized
			syncManager.setSyncBookPref(syncManager.getDocumentCount() > 30 ? SyncBookPref.SELECTED_BOOKS_ONLY :
					SyncBookPref.ALL);
		}

		if (cloudListener != null) {
			cloudListener.onActivateCloudAccount();
		}
	}

	/**
	 * Checks the account with the cloud server.
	 *
	 * @return a SubscriptionResponse
	 */
	public SubscriptionResponse checkAccount(String account, String subscriptionId, String alias, String externalIdentityId,
	                                         String photoUrl, String userDisplayName, String email, String idProviderId, String tempToken) {
		// A non-null account checks an existing account; otherwise the identity fields build a
		// sign-in URL.
		String cloudUrl;
		if (account != null) {
			cloudUrl = serverApi.getAccountCheckUrl(account, subscriptionId);
		} else {
			cloudUrl = serverApi.getSignInUrl(subscriptionId, alias, externalIdentityId, photoUrl, userDisplayName, email, idProviderId, tempToken);
		}
		MnoHttpClient client = null;
		try {
			client = MnoHttpClient.create(true, false, SSLFactoryMode.BOOKARI_CLOUD);
			// A null body falls through to the CONNECTION_FAILED response at the end.
			final String responseBody = client.request(cloudUrl).getText();
			if (responseBody != null) {
				return new SubscriptionResponse(responseBody, dataLayer.getSettings());
			}
		} catch (Exception e) {
			Log.e("BookariProvider", "checkAccount failed: " + e.getMessage(), e);
		} finally {
			if (client != null) {
				client.shutdown2();
			}
		}
		// Reached when the body was null or any exception was caught and logged.
		return new SubscriptionResponse(CloudAPIError.CONNECTION_FAILED, dataLayer.getSettings());
	}


	/**
	 * Sends the user's credentials to the cloud server: a new account when the e-mail is given, else the sign-in of
	 * an existing one (login and password).
	 *
	 * @return a SubscriptionResponse
	 */
	public SubscriptionResponse register(String login, String email, String password, String pseudo, String firstName,
	                                     String lastName, String address, String city) {
		// The password is left out of the URL and sent in the POST form parameters.
		String cloudUrl = serverApi.getRegisterUrl(login, email, pseudo, firstName, lastName, address, city);
		MnoHttpClient client = null;
		try {
			client = MnoHttpClient.create(true, false, SSLFactoryMode.BOOKARI_CLOUD);
			MnoHttpClient.ClientRequest request = client.request(cloudUrl);
			request.formParams.put("password", password);
			final String responseBody = request.postText();
			if (responseBody != null) {
				return new SubscriptionResponse(responseBody, dataLayer.getSettings());
			}
		} catch (Exception e) {
			Log.e("BookariProvider", "register failed: " + e.getMessage(), e);
		} finally {
			if (client != null) {
				client.shutdown2();
			}
		}
		return new SubscriptionResponse(CloudAPIError.CONNECTION_FAILED, dataLayer.getSettings());
	}

	@NonNull
	public SyncSession createSyncContext(boolean redownloadBooks) {
		// Each call builds a new session from the stored sync folder and shared singletons;
		// redownloadBooks is passed through unchanged.
		return new SyncSession(
				subscriptionStore.getSyncFolder(),
				dataLayer,
				serverApi,
				ExternalPathConverter.INSTANCE,
				CoverStore.instance, preferences, readerSdk, redownloadBooks, bookInfos);
	}

	public SyncChunkReport runSync(SyncTaskCallback syncListener, boolean redownloadBooks) {
		//prepare the sync process
		SyncSession sessionContext = createSyncContext(redownloadBooks);
		syncProcess = new SyncHolder(sessionContext);

		//launch the sync process
		EndUserSubscription subscription = subscriptionStore.getSubscription();
		SyncChunkReport chunkReport = new SyncChunkReport();
		// With an invalid subscription no task runs and an empty SyncChunkReport is returned.
		if (subscription.isValid()) {
			syncProcess.session.onSubscriptionReady(subscription);
			syncProcess.session.syncQueue = syncListener;
			while (true) {
				CloudSyncState subscriptionInfo = syncProcess.session.subscriptionInfo;
				// Records the store's current update count under the account UUID on every pass,
				// before any task of that pass runs.
				subscriptionInfo.counters.put(subscription.getAccountUuid(), syncProcess.store.getSyncUpdateCount());
				// Reset so that only a task of this pass can ask for another pass.
				subscriptionInfo.syncAgain = false;
				SyncRequestFactory syncTaskBuilder = new SyncRequestFactory(syncProcess.session);
				// A new runner per pass keeps task lists and handlers from piling up across
				// passes.
				final ProcessRunner processRunner = new ProcessRunner("CloudSyncProcess");
				final ProcessListener listener = new LoggingProcessListener();
				processRunner.listeners.add(listener);
				processRunner.listeners.add(new SyncProgressReporter(syncTaskBuilder.session.syncQueue));
				// A task error whose exception matches one of these classes goes to the mapped
				// handler task.
				processRunner.failureHandlers.put(CancellationException.class, new SyncCancellationTask(syncTaskBuilder.session));
				processRunner.failureHandlers.put(CloudUpdateFirstException.class, new CloudUpdateFirstExceptionTask(syncTaskBuilder.session));
				processRunner.failureHandlers.put(CloudApiException.class, new CloudApiExceptionTask(syncTaskBuilder.session));
				SyncTaskFactory syncTaskFactory = syncTaskBuilder.taskBuilder;
				// Without the sync feature, a pass runs only UpdateSubscriptionTask.
				if (subscription.getFeatures().isSync()) {
					processRunner.tasks.add(new CheckMustSyncTask(syncTaskFactory.config));
					processRunner.tasks.add(new AddBooksForSyncTask(syncTaskFactory.config));
					{
						// Chunk pipeline in order: fetch a chunk, the sync tasks for the book set
						// and then the annotation set, download and process files, update the book
						// and annotation reports, reset, and then download pending files.
						List<ProcessTask> tasks = new ArrayList<>();
						tasks.add(new GetSyncChunkTask(syncTaskFactory.config));
						syncTaskBuilder.addSyncTasks(syncTaskBuilder.session.bookSyncSet, tasks);
						syncTaskBuilder.addSyncTasks(syncTaskBuilder.session.annotationSyncSet, tasks);
						tasks.add(new DownloadFilesTask(syncTaskFactory.config));
						tasks.add(new ProcessStoredFileTask(syncTaskFactory.config));
						tasks.add(new UpdateChunkReportTask(syncTaskFactory.config, SynchroType.BOOK));
						tasks.add(new UpdateChunkReportTask(syncTaskFactory.config, SynchroType.ANNOTATION));
						tasks.add(new ResetPerformSyncTask(syncTaskFactory.config));
						tasks.add(new DownloadPendingFilesTask(syncTaskFactory.config));
						processRunner.tasks.addAll(tasks);
					}
					{
						List<ProcessTask> tasks = new ArrayList<>();
						// Initial tasks for books go first so that annotations are handled after
						// the books they belong to.
						syncTaskBuilder.addInitialTasks(tasks, syncTaskBuilder.session.bookSyncSet);
						//Handle synchronization of annotation after the books
						syncTaskBuilder.addInitialTasks(tasks, syncTaskBuilder.session.annotationSyncSet);
						tasks.add(new InitialSyncTask(syncTaskFactory.config));
						processRunner.tasks.addAll(tasks);
					}
					// Added after the chunk and initial tasks.
					processRunner.tasks.add(new UpdateUsnTask(syncTaskFactory.config));

					// The sharing and contact tasks use the config of localTaskFactory rather than
					// the one from taskBuilder.
					SyncTaskConfig syncTaskConfig = syncTaskBuilder.localTaskFactory;
					processRunner.tasks.add(new DownloadContactsTask(syncTaskConfig.config));
					processRunner.tasks.add(new UpdateContactsTask(syncTaskConfig.config));
					processRunner.tasks.add(new DownloadSharedBooksTask(syncTaskConfig.config));
					processRunner.tasks.add(new UpdateSharedBooksTask(syncTaskConfig.config));
					processRunner.tasks.add(new SendSharedObjectsTask(syncTaskConfig.config));
				}
				// Added on every pass, with or without the sync feature, as the last task.
				processRunner.tasks.add(new UpdateSubscriptionTask(syncTaskFactory.config));

				processRunner.run();

				//check if sync is done
				chunkReport = subscriptionInfo.chunkReport;
				if (!subscriptionInfo.syncAgain) {
					break;
				}
			}
		}
		// Not reached if an exception escapes the loop, since there is no finally here.
		syncProcess = null;
		return chunkReport;
	}

}
