/*
 * Sends one book or one annotation to the cloud sync endpoint and applies the server's answer to
 * the local object. Both sync methods convert the object, build an update URL from the stored
 * update count, and always add a force flag. They post the JSON through a client bound to the
 * current account and hand the parsed reply to handleResponse. That method marks the object
 * synchronized and records the remote id and revision. It advances the stored update count only
 * when the new revision directly follows it.
 */
package app.sync;

import app.cache.document.AbstractDocument;
import app.cache.document.Document2;
import app.cloud.CloudClient;
import app.cloud.CloudServiceBase;
import app.cloud.ParamGetCall;
import app.files.AndroidContext;
import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.sync.client.SyncApi;
import app.sync.handlers.AbstractSynchronizer;
import app.sync.handlers.AnnotationSynchronizer;
import app.sync.handlers.BookSynchronizer;
import app.sync.json.AnnotationJsonConverter;
import app.sync.json.RemoteSyncRequester;
import app.sync.response.SyncRevisionResponse;
import app.synchro.SyncAnnotation;
import app.synchro.SyncBook;
import app.synchro.SyncDocumentBase;

import android.util.Log;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads single book and annotation changes to the cloud.
 */
public class BookLastPageReadSync {

	public final SynchroUrls urlBuilder;
	public final CloudClient requestSender;
	public final CloudServiceBase documentStore;
	/**
	 * Typed as an AnnotationSynchronizer and used by syncAnnotation, while the field below is a
	 * BookSynchronizer used by syncLastPage.
	 */
	public final AnnotationSynchronizer bookRequestBuilder;
	public final BookSynchronizer annotationRequestBuilder;
	public final AndroidContext syncSettings;
	public final boolean forceSync;

	public BookLastPageReadSync(final SyncApi settings, final AndroidContext parameters, CloudServiceBase documentStore,
	                            AnnotationSynchronizer bookRequestBuilder, BookSynchronizer annotationRequestBuilder) {
		syncSettings = parameters;
		this.documentStore = documentStore;
		this.bookRequestBuilder = bookRequestBuilder;
		this.annotationRequestBuilder = annotationRequestBuilder;
		urlBuilder = new SynchroUrls(settings);
		// The subscription must already exist here, because its account id is fixed into the
		// client for the object's lifetime.
		final EndUserSubscription endUserSubscription = documentStore.getSubscription();
		requestSender = new CloudClient(endUserSubscription.getAccountUuid(), documentStore);
		// Always true, so every request carries force both in the URL and in the JSON body.
		forceSync = true;
	}

	/**
	 * Applies the revision returned by the server to the uploaded resource.
	 *
	 * @return true if the upload was successful
	 */
	public final <T extends Document2, U extends SyncDocumentBase<T>> boolean handleResponse(T resource,
	                                                                                    final SyncRevisionResponse cloudAPIRevisionResponse,
	                                                                                    AbstractSynchronizer<T, U> cloudRequestSync) {
		// Three failures return false before anything changes: no reply, no revision, or a reply
		// reporting errors.
		if (cloudAPIRevisionResponse == null) {
			Log.w("BookLastPageReadSync", "No response from server");
			return false;
		}

		ObjectRevision revision = cloudAPIRevisionResponse.revision;
		if (revision == null) {
			Log.w("BookLastPageReadSync", "Failed to upload: " + cloudAPIRevisionResponse);
			return false;
		}

		if(cloudAPIRevisionResponse.hasError()) {
			Log.w("BookLastPageReadSync", "cloudAPIRevisionResponse rev error: " + cloudAPIRevisionResponse.firstError().getLocalizedMessage());
			return false;
		}

		// Computed before the uuid is overwritten below. A resource without a uuid is new and is
		// added to the synchronizer after being applied.
		final boolean insert = !((AbstractDocument) resource).hasUuid();
		final AbstractDocument abstractResource = ((AbstractDocument) resource);
		// Only local or pending states move to SYNC; any other state is kept as it is.
		if (abstractResource.getSynchroState() == SynchroState.LOCAL ||
				abstractResource.getSynchroState() == SynchroState.PENDING_SYNC) {
			abstractResource.syncState = SynchroState.SYNC;
		}
		abstractResource.uuid = revision.remoteId;
		abstractResource.annotationStore.number = revision.revision;
		resource.touch();
		cloudRequestSync.afterApply(resource);
		if (insert) {
			cloudRequestSync.addObject(resource);
		}

		//update Last revision
		if (revision.revision == this.documentStore.getSyncUpdateCount() + 1) {
			documentStore.cloudDao.saveLastUpdateCount(revision.revision);
		}

		return true;
	}

	public boolean syncLastPage(final BookInfos book, JsonConverter<SyncBook> conv) {
		final SyncRevisionResponse response;
		final SynchroAction action = SynchroAction.NOP;
		final SyncBook revision = annotationRequestBuilder.toSyncObject(book);
		String url = urlBuilder.updateSyncUrl(SynchroType.BOOK, documentStore.getSyncUpdateCount());
		if (forceSync) {
			url += "&force=true";
		}

		Map<String, String> args = new HashMap<>();
		JsonObject json = conv.convert(revision);
		try {
			final Boolean force = forceSync;
			// If adding the flag throws JSONException the request is still sent, only without
			// force in the body.
			if (force != null) {
				json.put("force", force);
			}
		} catch (JSONException e) {
			e.getMessage();
		}

		final String sendMessage = "Send " + json;

		args.put("content", json.toString());
		// A null reply becomes a null response, which handleResponse turns into false.
		String responseContent = requestSender.executeWithRetry(new ParamGetCall(requestSender, url, args), 1);
		if (responseContent == null) {
			response = null;
		} else {
			response = new SyncRevisionResponse(responseContent, syncSettings);
			RemoteSyncRequester.checkForErrors(response);
		}

		return handleResponse(book, response, annotationRequestBuilder);
	}

	public final boolean syncAnnotation(final BookInfos book, final Annotation annotation) {
		final SyncRevisionResponse response;
		final AnnotationJsonConverter converter = new AnnotationJsonConverter(forceSync);
		// Links the annotation to its book through the book's uuid.
		SyncAnnotation revision = SyncAnnotation.fromAnnotation(annotation, book.uuid);
		String url = urlBuilder.updateSyncUrl(SynchroType.ANNOTATION, documentStore.getSyncUpdateCount());
		if (forceSync) {
			url += "&force=true";
		}

		Map<String, String> args = new HashMap<>();
		JsonObject json = converter.convert(revision);
		try {
			final Boolean force = forceSync;
			if (force != null) {
				json.put("force", force);
			}
		} catch (JSONException e) {
			e.getMessage();
		}

		final String sendMessage = "Send " + json;

		args.put("content", json.toString());
		String responseContent = requestSender.executeWithRetry(new ParamGetCall(requestSender, url, args), 1);
		if (responseContent == null) {
			response = null;
		} else {
			response = new SyncRevisionResponse(responseContent, syncSettings);
			RemoteSyncRequester.checkForErrors(response);
		}

		// Uses the AnnotationSynchronizer-typed field, matching the annotation being applied.
		return handleResponse(annotation, response, bookRequestBuilder);
	}
}
