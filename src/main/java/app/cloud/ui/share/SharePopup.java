package app.cloud.ui.share;

import app.collections.ui.LazyInstanceSupplier;
import app.collections.ui.Selection;
import app.collections.ui.SelectionController;
import app.collections.ui.SelectionDialogController;
import app.device.ids.DialogHost;
import app.download.ExternalPathConverter;
import app.download.LibraryDataManager;
import app.library.LibraryDataManagerBase;
import app.annotation.service.BookInfosRepository;
import app.annotation.service.BookSynchroListener;
import app.annotation.service.StoreSource;
import app.annotation.ui.DownloadCompleteListener;
import app.bookinfos.util.BookInfosUtil;
import app.cloud.CloudClient;
import app.cloud.CloudServiceBase;
import app.cloud.share.BookSharing;
import app.cloud.share.CloudShareService;
import app.cloud.share.SharedBook;
import app.cloud.ui.contacts.ConnectionErrorConsumer;
import app.cloud.ui.contacts.ContactsScreen;
import app.cloud.ui.contacts.ContactsLoader;
import app.cloud.ui.contacts.ContactsResultConsumer;
import app.cover.CoverStore;
import app.eula.MathUtils.DialogHelper;
import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.library.adapters.GroupMemberAdapter;
import app.library.adapters.GroupMemberAdapterImpl;
import app.library.request.DeviceInfo;
import app.library.model.SelectableEntry;
import app.model2.BookInfo;
import app.sync.SynchroUrls;
import app.sync.json.BookJsonConverter;
import app.sync.BookLastPageReadSync;
import app.sync.share.SharePicker;
import app.ui.LoadingTask;
import app.ui.ViewUtils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.exceptions.CloudApiException;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.json.JSONException;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SharePopup implements SharePicker.Host {
	public final MnoActivity activity;

	public final CloudShareService libraryService;

	public final BookInfos book;

	public final List<SelectableEntry<GroupMember>> members;

	public final ShareCallback callback;

	/**
	 * When set, its name is compared with the store text in onSelected; any other text clears the
	 * book's fileName2.
	 */
	public BookInfo storeInfo;

	public SelectionDialogController<SelectableEntry<GroupMember>> listBuilder;

	public GroupMemberAdapter adapter;

	public ViewGroup inviteView;

	/**
	 * Hashes of members that already have the book; isShareReady needs every selected hash to be
	 * in it, and null counts as no match.
	 */
	public HashSet<Integer> existingMemberHashes;

	public AutoCompleteTextView storeAutoComplete;

	public CheckBox copyrightCheck;

	public Dialog dialog;

	public final StoreSource syncState;

	public final BookInfosRepository syncClient;

	public final BookSynchroListener cloudApi;

	public SharePopup(MnoActivity activity, CloudShareService libraryService, StoreSource syncState, BookInfos book, ShareCallback callback) {
		this.activity = activity;
		this.libraryService = libraryService;
		this.syncState = syncState;
		this.book = book;
		this.callback = callback;
		// Starts empty; addMember inserts new entries at the front, and the list is handed to the
		// adapter in showShareDialog.
		members = new ArrayList<>();
		LibraryDataManagerBase dm = (LibraryDataManagerBase) activity.getAppComponent();
		// syncClient and cloudApi hold the same bookSynchro object under two types; shareBook
		// casts cloudApi to GenericDocumentService.
		syncClient = dm.bookSynchro;
		cloudApi = dm.bookSynchro;
	}

	public class ShareSelectionListener implements SelectionController.SelectionCallback<SelectableEntry<GroupMember>> {
		@Override
		public void onSelected(Collection<SelectableEntry<GroupMember>> itemList, boolean share) {
			// A ready selection is shared directly as a private share (recommendation false, no
			// onRun); otherwise the trimmed store text becomes the RecommendPopup's starting
			// query.
			if (isShareReady()) {
				shareToMembers(itemList, null, false);
			} else {
				final String edit = storeAutoComplete.getText().toString().trim();
				if (storeInfo != null) {
					if (!edit.equalsIgnoreCase(storeInfo.name)) {
						// Clearing fileName2 makes RecommendPopup show the verify message and open
						// a search instead of the stale stored URL.
						book.fileName2 = null;
					}
				}
				new RecommendPopup(activity, book, edit, itemList, SharePopup.this, libraryService).showDialog();
			}
		}

		@Override
		public void onCancel() {
			// With dialog null, updateValidateButton does nothing and a later shareToMembers
			// dismisses nothing.
			dialog = null;
		}
	}

	/**
	 * Matches on e-mail with a null-safe compare, so an address already listed is only selected if
	 * it was not, and no duplicate entry is added. An unknown address becomes a new GroupMember at
	 * the top of the list, is selected, and the validate button is refreshed.
	 */
	public final void addMember(final String email) {

		for (SelectableEntry<GroupMember> item : members) {
			if (BookInfosUtil.equalsNullSafe(item.item.getEmail(), email)) {
				if (!item.selected) {
					adapter.selectItem(item);
					adapter.notifyDataSetChanged();
				}
				return;
			}
		}

		final GroupMember member = new GroupMember(email);

		SelectableEntry<GroupMember> item = new SelectableEntry<>(member);
		members.add(0, item);
		adapter.selectItem(item);
		adapter.notifyDataSetChanged();
		updateValidateButton();
	}

	/**
	 * Returns a ShareResult whose cloudSynced is set true before the last-page sync, so it is true
	 * on every path past that line. shared is only assigned when syncLastPage returns true; it
	 * turns false when the server gives no response or the reply fails to parse. onRun runs only
	 * after a successful sync and before any share request.
	 */
	public static ShareResult shareBook(SharePopup sharePopup, BookInfos book, Set<GroupMember> memberList, boolean recommended, final Runnable onRun) {
		ShareResult result = new ShareResult();

		CloudServiceBase cloudService = ((LibraryDataManagerBase) sharePopup.activity.getAppComponent()).cloudService;
		final LibraryDataManager dataManager = (LibraryDataManager) sharePopup.activity.getAppComponent();
		BookLastPageReadSync lastPageReadSync = new BookLastPageReadSync(DeviceInfo.getInstance(), sharePopup.activity.application, cloudService, dataManager.createSyncService(), dataManager.createSyncContext());
		((app.cache.synchro.GenericDocumentService) sharePopup.cloudApi).markPendingSync(Collections.singleton(book));
		boolean shared = true;
		result.cloudSynced = true;
		BookJsonConverter converter = new BookJsonConverter(cloudService.getSyncFolder(), ExternalPathConverter.INSTANCE, CoverStore.instance);
		if (lastPageReadSync.syncLastPage(book, converter)) {
			if (onRun != null) {
				onRun.run();
			}
			CloudShareService shareService = sharePopup.libraryService;
			BookInfosRepository repository = shareService.bookDao;
			boolean privateSharing = !recommended;
			// read the ISBN from the book file when it is still unknown
			if (book.sourceName == null) {
				// The ISBN is taken from the book file only when a reader engine exists for the
				// book; the value is merged and the reader closed.
				BookReader reader = shareService.readerEngines.createReader(book);
				if (reader != null) {
					reader.load(book);
					book.sourceName = reader.getIsbn();
					repository.merge(book);
					reader.close();
				}
			}
			// Keeps valid equal to recommended and merges only on change. For a recommendation,
			// privateSharing is false, so a book with valid false is set to true and saved; a book
			// already true is left alone.
			if (book.valid == privateSharing) {
				book.valid = !privateSharing;
				repository.merge(book);
			}
			HashMap<String, String> params = new HashMap<>();
			JsonObject content = new JsonObject();
			try {
				content.put("isbn", book.sourceName);
				content.put("book", book.uuid);
				content.put("recommendation", recommended ? Boolean.TRUE : Boolean.FALSE);
				JsonArray emails = new JsonArray();
				JsonArray ids = new JsonArray();
				// known users are sent by id, the others by e-mail
				for (GroupMember member : memberList) {
					// A member with a uuid goes only into relationIds; only members without one
					// are sent by e-mail. One member with uuid 7 and one known only by e-mail give
					// relationIds [7] and relations holding that single e-mail.
					if (member.getUuid() != null) {
						Integer uuid = member.getUuid();
						ids.values.add(uuid);
						continue;
					}
					String email = member.getEmail();
					emails.values.add(email);
				}
				content.put("relations", emails);
				content.put("relationIds", ids);
			} catch (JSONException e) {
				Log.i("CloudShareService", "" + e.getMessage(), e);
			}
			params.put("content", content.toString());
			String response = shareService.getSession().get(SynchroUrls.apiUrl("sync/share/updateShareBook"), params);
			if (response != null) {
				try {
					// A reply without syncSharedBook still counts as shared; a SharedBook built
					// only from the book uuid takes the old entry's place.
					JsonObject json = new JsonObject(response).optJsonObject("syncSharedBook");
					SharedBook sharedBook;
					if (json != null) {
						sharedBook = SharedBook.fromJson(shareService, json, shareService.entryOrder);
					} else {
						sharedBook = new SharedBook(book.uuid);
					}
					// The lookup and the replacement run under the share service's lock, so other
					// code synchronized on it sees them as one step.
					synchronized (shareService) {
						shareService.replaceSharedBook(sharedBook, shareService.findSharedBook(sharedBook.bookId));
					}
					shareService.lastRefresh = new Date();
				} catch (JSONException e) {
					Log.i("CloudShareService", "" + e.getMessage(), e);
					shared = false;
				}
			} else {
				shared = false;
			}
			result.shared = shared;
		}
		return result;
	}

	/*
	 * hashes of the currently selected members
	 */
	public final Set<Integer> memberHashes() {
		// Collects GroupMember hashCode values from the adapter's current selection; isShareReady
		// and updateValidateButton compare these with existingMemberHashes.
		final HashSet<Integer> memberHashes = new HashSet<Integer>();
		for (SelectableEntry<GroupMember> item : adapter.selectionSupplier.get().getSelectedItems()) {
			memberHashes.add(item.item.hashCode());
		}
		return memberHashes;
	}

	/**
	 * Whether the selection can be shared directly: the copyright box is
	 * checked or every selected member is already known.
	 */
	public final boolean isShareReady() {
		final Set<Integer> currentHashes = memberHashes();
		// With a non-null set, an empty selection counts as all shared, because containsAll of an
		// empty set is true.
		boolean allShared = existingMemberHashes == null ? false : existingMemberHashes.containsAll(currentHashes);
		return copyrightCheck.isChecked() || allShared;
	}

	public final void showShareDialog() {
		final MnoActivity activity = this.activity;
		listBuilder = new SelectionDialogController<>(activity);
		adapter = new GroupMemberAdapterImpl(this, listBuilder, new LazyInstanceSupplier(listBuilder), this.activity, R.layout.user_list_item, members);

		listBuilder.useBuilder = true;
		listBuilder.titleResId = R.string.share_label;
		listBuilder.titleArgs = new Object[0];
		listBuilder.closeLabel = R.string.cancel_label;
		listBuilder.positiveLabel = R.string.validate;
		listBuilder.layoutId = R.layout.dialog_share_list;
		listBuilder.adapter = adapter;
		listBuilder.callback = new ShareSelectionListener();
		listBuilder.multiSelect = true;

		dialog = listBuilder.createDialog();
		// The dialog cannot be dismissed by back or an outside touch; it closes through its
		// buttons, which reach ShareSelectionListener.
		dialog.setCancelable(false);

		// Entries already flagged selected are pushed into the adapter's selection, so reopening
		// after a failed share keeps the earlier choices.
		for (SelectableEntry<GroupMember> member : members) {
			if (member.selected) {
				((Selection) adapter.selectionSupplier.get()).select(member);
			}
		}

		inviteView = (ViewGroup) dialog.findViewById(R.id.invite);
		inviteView.setVisibility(View.GONE);
		final AutoCompleteTextView newMail = (AutoCompleteTextView) inviteView.findViewById(R.id.new_mail);
		final ImageButton addNewMailButton = (ImageButton) inviteView.findViewById(R.id.add_mail);
		newMail.setOnEditorActionListener(new EmailEditorActionListener(this));
		newMail.addTextChangedListener(new EmailTextWatcher(this, addNewMailButton));
		// The add button starts disabled; EmailTextWatcher gets the button so it can change that
		// as the address is typed.
		addNewMailButton.setEnabled(false);
		addNewMailButton.setOnClickListener(new SendClickListener(this, newMail));

		// The list shows its loading state until the contact consumers or updateContacts fill it.
		listBuilder.setLoading(true);
		String emptyLabel = this.activity.getString(R.string.no_contacts);
		TextView emptyView = listBuilder.views.emptyMessage;
		if (emptyView != null) {
			emptyView.setText(emptyLabel);
		}

		storeAutoComplete = (AutoCompleteTextView) listBuilder.findView(R.id.store_autocomplete);
		copyrightCheck = (CheckBox) listBuilder.findView(R.id.have_copyright);
		copyrightCheck.setChecked(true);
		copyrightCheck.setVisibility(View.GONE);
		storeAutoComplete.setVisibility(View.GONE);

		CloudShareService shareService = libraryService;
		SharePicker sharePicker = shareService.remoteService;
		CloudClient client = shareService.getSession();
		// reload the contacts from the cloud only when the cached ones are too old
		if (new Date().getTime() > sharePicker.lastUpdate.getTime() + SharePicker.TWO_MINUTES) {
			ContactsScreen contactsLoader = (ContactsScreen) sharePicker;
			ContactsLoader fetch = new ContactsLoader(contactsLoader, client);
			// The fetch is deferred to subscription, runs on the io scheduler, delivers on the
			// main thread, and is bound to the activity lifecycle; both consumers receive this
			// popup.
			new ObservableDefer<>(fetch).compose(this.activity.lifecycleTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ContactsResultConsumer(contactsLoader, this), new ConnectionErrorConsumer(contactsLoader, this), Functions.EMPTY_ACTION);
		} else {
			sharePicker.updateContacts(this);
		}
	}

	public void onCopyrightToggled() {
		ViewUtils.setVisibleOrGone(storeAutoComplete, !copyrightCheck.isChecked());
		updateValidateButton();
	}

	public final void updateValidateButton() {
		// Runs only when the dialog is an AlertDialog; a null or other dialog leaves the button
		// untouched.
		if (dialog instanceof AlertDialog) {
			AlertDialog dialog = (AlertDialog) this.dialog;
			Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

			boolean shareReady = isShareReady();
			// The label reads validate when the selection can be shared at once, and next when a
			// store page must be chosen first.
			button.setText(shareReady ? R.string.validate : R.string.next);

			final Set<Integer> currentHashes = memberHashes();
			boolean membersChanged = DialogHelper.sameMembers(existingMemberHashes, currentHashes);

			// The button is enabled only when sameMembers returns false and either the box is
			// checked or the store text has more than two characters: with the box unchecked, "ab"
			// keeps it disabled while "abc" can enable it.
			boolean mustEditRightOwner = copyrightCheck.isChecked() || (storeAutoComplete.getText() != null && storeAutoComplete.getText().length() > 2);
			button.setEnabled(!membersChanged && mustEditRightOwner);
		}
	}

	public void shareToMembers(Collection<SelectableEntry<GroupMember>> memberList, Runnable onRun, boolean recommendation) {
		// nothing to do when the selection matches the active sharings of the book
		final List<BookSharing> sharingsForBook = libraryService.getActiveSharings(book);
		Set<GroupMember> members = new HashSet<GroupMember>();
		for (SelectableEntry<GroupMember> groupMemberItem : memberList) {
			members.add(groupMemberItem.item);
		}
		boolean modified = true;
		if (memberList.size() == sharingsForBook.size()) {
			modified = false;
			for (BookSharing sharing : sharingsForBook) {
				GroupMember member = libraryService.getMember(sharing.getOtherUuid());
				if (!members.contains(member)) {
					modified = true;
					break;
				}
			}
		}
		if (!modified) {
			return;
		}
		new LoadingTask(){
			@Override
			public Observable<ShareResult> createTask() {
				// A CloudApiException is logged and replaced by an empty ShareResult, so onSuccess
				// still runs and takes its not-shared branch.
				try {
					ShareResult sync = shareBook(SharePopup.this, book, members, recommendation, onRun);
					return new ObservableJust<>(sync);
				} catch (CloudApiException e) {
					Log.e("CloudSharePopup", "" + e.getMessage(), e);
				}
				return new ObservableJust<>(new ShareResult());
			}

			@Override
			public void onSuccess(Object value, DialogHost host) {
				ShareResult result = (ShareResult) value;
				// The dialog is dismissed first; a background cloud sync is requested when
				// cloudSynced is set, and a failed share shows an error toast and rebuilds the
				// dialog through showShareDialog.
				DialogHelper.dismissDialog(host, SharePopup.this.dialog);
				Context context = host.getContext();
				if (result.cloudSynced) {
					BackgroundSyncService.requestSync(context, false, Collections.singleton(SyncServiceType.BOOKARI_CLOUD), false);
				}
				if (result.shared) {
					callback.onDownloadComplete();
					Toast.makeText(context, recommendation ? R.string.recommendation_success : R.string.sharing_success, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, recommendation ? R.string.recommendation_error : R.string.sharing_error, Toast.LENGTH_LONG).show();
					showShareDialog();
				}
			}
		}.execute(activity);
	}

	public interface ShareCallback {
		void onDownloadComplete();
	}

}
