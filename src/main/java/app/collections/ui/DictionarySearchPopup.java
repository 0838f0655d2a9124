/*
 * Builds a dictionary lookup dialog: it inflates the search layout, hides the open and save action
 * buttons, and hooks the search field to a DictionarySearchRunnable built with this popup. The
 * constructor loads the dictionaries into the spinner, configures the remote web view and then
 * creates the dialog. loadDictionaries leaves out embedded dictionaries when they are not allowed,
 * and it preselects the one whose display name matches the saved default. The listener and
 * runnable classes get this instance, so its public fields are the state they share. clearResults
 * needs the dialog, so it can only be called once the constructor has finished.
 */
package app.collections.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.device.ids.DialogHost;
import app.eula.MathUtils.DialogHelper;
import app.eula.MathUtils.Permissions2;
import app.library.request.EmptyMarker;
import app.reader.callbacks.IntentUrlWebViewClient;
import app.reader.services.ReaderServices;
import app.download.web.ProgressWebChromeClient;
import app.dictionary.service.Dictionary;
import app.dictionary.service.DictionaryResultEntry;
import app.dictionary.service.WordRef;
import app.ui.DialogBuilder;
import app.ui.ViewUtils;
import app.util.StringBuilders;

import com.hw.cookie.dictionary.model.DictionaryType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.view.SafeStdWebView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DictionarySearchPopup {

	public final DialogHost host;
	public final Context context;
	public final AlertDialog dialog;
	public final Button openButton;
	public final TextView definitionView;
	public final TextView wordView;
	public final FrameLayout webContainer;
	public final SafeStdWebView remoteWebView;
	public final Spinner dictionarySpinner;
	public final EditText searchField;
	/**
	 * Dictionary type labels indexed by DictionaryType ordinal; EMBEDDED and WEB get localized
	 * labels and APPLICATION an empty string, while any slot not assigned here stays null.
	 */
	public final String[] types;
	public ReaderServices dictionaryManager;
	public final Button saveButton;
	public View embeddedView;
	public final View actionsLayout;
	public final View buttonSeparator;

	public Handler handler;
    
    /**
     * Assigned in loadDictionaries only when a dictionary matches the saved default name;
     * otherwise it keeps its prior value, which is null on first load.
     */
    public Dictionary selectedDictionary;

    /**
     * Filtered list in the same order as the spinner adapter, so a spinner position indexes
     * straight into it.
     */
    public List<Dictionary> dictionaries;

    public BookInfos bookInfos;
    public Annotation annotation;
    public DictionaryResultEntry dictionaryEntry;

    public final EmptyMarker settings;
    public final SharedPreferences prefs;

    public ProgressBar progressBar;

	public DictionarySearchPopup(DialogHost host, SharedPreferences prefs, EmptyMarker settings) {
		Log.w("DictionarySearchPopup", "DictionarySearchPopup.init");
		this.host = host;
		this.context = host.getContext();
		this.prefs = prefs;
		// Must be set before loadDictionaries, which lists dictionaries through this manager.
		this.dictionaryManager = BookariApplication.instance.delegate;
		this.settings = settings;

		BookariApplication.logEvent("Dictionary", "Open", "SearchPopup");
		// The no-argument Handler binds to the Looper of the constructing thread, so the popup has
		// to be built on a thread that has one, normally the UI thread.
		this.handler = new Handler();
		this.types = new String[4];
		this.types[DictionaryType.EMBEDDED.ordinal()] = getLabel(R.string.embedded_label);
		this.types[DictionaryType.WEB.ordinal()] = getLabel(R.string.web_label);
		this.types[DictionaryType.APPLICATION.ordinal()] = "";

        LayoutInflater inflater = LayoutInflater.from(context);
		View dialogLayout = inflater.inflate(R.layout.dialog_dictionary_search, null);
		DialogBuilder builder = DialogHelper.createBuilder(context);
		builder.setView(dialogLayout);
		builder.setTitle(getLabel(R.string.searching_dictionary));

        final ImageButton searchButton = (ImageButton) dialogLayout.findViewById(R.id.search_dialog_icon);
		// The button starts disabled and is handed with the field to
		// DialogHelper.setupSearchField, which also receives the runnable that performs the
		// search.
		searchButton.setEnabled(false);

		this.actionsLayout = dialogLayout.findViewById(R.id.global_actions_buttons);
		this.buttonSeparator = dialogLayout.findViewById(R.id.btnsSeparator);
		this.openButton = (Button) dialogLayout.findViewById(R.id.open);
		// The listener is attached only when the layout contains the view, because findViewById
		// returns null for a missing id; the save button below gets the same guard.
		if (this.openButton != null) {
            this.openButton.setOnClickListener(new OpenDictionaryClickListener(this));
        }
		this.saveButton = (Button) dialogLayout.findViewById(R.id.save);
		if (this.saveButton != null) {
            this.saveButton.setOnClickListener(new SaveWordClickListener(this));
        }
		// The action row, its separator and both buttons stay hidden until the search code shows
		// them for a result.
		ViewUtils.setGone(this.actionsLayout);
		ViewUtils.setGone(this.buttonSeparator);
		ViewUtils.setGone(this.openButton);
		ViewUtils.setGone(this.saveButton);

		this.searchField = (EditText) dialogLayout.findViewById(R.id.dictionary_search);
		DialogHelper.setupSearchField(this.searchField, searchButton, new DictionarySearchRunnable(this));
		this.dictionarySpinner = (Spinner) dialogLayout.findViewById(R.id.dictionaries_list);
		embeddedView = dialogLayout.findViewById(R.id.embededView);
		definitionView = (TextView) dialogLayout.findViewById(R.id.dictionary_definition);
		wordView = (TextView) dialogLayout.findViewById(R.id.dictionary_word);
		webContainer = (FrameLayout) dialogLayout.findViewById(R.id.remote_webwiew_container);

		progressBar = (ProgressBar) dialogLayout.findViewById(R.id.progress);
		remoteWebView = (SafeStdWebView) dialogLayout.findViewById(R.id.remote_webwiew);
		// progressBar is assigned just above because the chrome client created in configureWebView
		// reports page progress to it.
		configureWebView();

		loadDictionaries();
		configureWebView();

		// The dialog is created last, after the spinner, search field and web view are wired.
		dialog = builder.create();

        ViewUtils.setGone(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

	public final String getLabel(int prefDictionnairePath_label) {
		return context.getString(prefDictionnairePath_label);
	}
	
	/**
	 * Makes sure the application's dictionary store is loaded, then fills the spinner with the
	 * allowed dictionaries and selects the saved default.
	 */
	public void loadDictionaries() {
		
		int i;
		
		final BookariApplication instance = BookariApplication.instance;
		instance.delegate.getDictionary().ensureLoaded();
		
		List<Dictionary> alldictionnaries = dictionaryManager.getDictionary().listAll();
		this.dictionaries = new ArrayList<Dictionary>();
		for (Iterator<Dictionary> iterator = alldictionnaries.iterator(); iterator.hasNext();) {
			Dictionary dictionary = iterator.next();
			// Embedded dictionaries are skipped unless Permissions2 allows them, so the spinner
			// never offers them when that check fails.
			if (!Permissions2.isEmbeddedAllowed() && dictionary.type == DictionaryType.EMBEDDED) {
				continue;
			}
			this.dictionaries.add(dictionary);
		}
		
        List<Dictionary> dictionariesStore = this.dictionaries;
		ArrayList<String> dictionnariesList = new ArrayList<String>();

		String defaultDictionary = prefs.getString("prefDefaultDictionary", "");
		boolean defaultDictionaryFound = false;
		i=0;
		int selectedIndex = 0;
        for (Dictionary dictionary : this.dictionaries) {
			// The label is the type prefix joined by a space to the display name, then trimmed so
			// an empty prefix leaves no leading blank.
			String dictionaryName = StringBuilders.joinWith(types[dictionary.type.ordinal()], " ").append(dictionary.getDisplayName()).toString().trim();
			dictionnariesList.add(dictionaryName);
			// Comparison ignores case and the loop does not stop, so the last match wins; for
			// example, with "Basic" saved and dictionaries [A, Basic], selectedIndex becomes 1.
			if (defaultDictionary.equalsIgnoreCase(dictionary.getDisplayName())) {
				this.selectedDictionary = dictionary;
				defaultDictionaryFound = true;
				selectedIndex = i;
			}
			i++;
		}
		// With no match, the spinner falls back to position 0.
		if (!defaultDictionaryFound) {
			Log.i("DictionarySearchPopup", "ATTENTION, on avait perdu le dictionnaire par d\ufffdfaut");
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, dictionnariesList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.dictionarySpinner.setAdapter(adapter);
		
		this.dictionarySpinner.setSelection(selectedIndex);
		// The listener gets the same filtered list, whose order matches the adapter positions set
		// just above.
		dictionarySpinner.setOnItemSelectedListener(new DictionarySpinnerListener(this, dictionariesStore));
	}

	/**
	 * JavaScript is disabled, zoom controls are enabled, and link handling goes to an
	 * IntentUrlWebViewClient built with the host.
	 */
	public final void configureWebView() {
        remoteWebView.getSettings().setJavaScriptEnabled(false);
        remoteWebView.getSettings().setBuiltInZoomControls(true);
        remoteWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        remoteWebView.setWebViewClient(new IntentUrlWebViewClient(host));
        remoteWebView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
	}

	/**
	 * Resets the result area: it puts a dash placeholder in the definition, hides every result
	 * view and hides both dialog buttons.
	 */
	public void clearResults() {
		this.definitionView.setText("-------");
		ViewUtils.setGone(this.wordView);
		ViewUtils.setGone(this.webContainer);
		ViewUtils.setGone(this.embeddedView);
		ViewUtils.setGone(this.definitionView);
		ViewUtils.setGone(this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		ViewUtils.setGone(this.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	public void showDialog() {
		DialogHelper.showDialogPanel(this.host, this.dialog, false);
	}

	/**
	 * Logs an analytics event labelled "Dict-" plus the dictionary name, so a dictionary named
	 * "fr-en" yields "Dict-fr-en".
	 */
	public final void trackDictionaryEvent(Dictionary dictionary, String action) {
		StringBuilder label = StringBuilders.newBuilder("Dict-").append(dictionary.getName());
		BookariApplication.logEvent("Dictionary", action, label.toString());
	}

	/**
	 * Wraps the given text as a WordRef with an empty second part, tied to the dictionary; the
	 * spinner listener argument is not stored.
	 */
	public static class DictionaryEntry extends DictionaryResultEntry {
		public DictionaryEntry(String definition, Dictionary dictionary, DictionarySpinnerListener dictionarySpinnerListener) {
			super(new WordRef(definition, ""), dictionary);
		}
	}
}
