package app.reader.panels;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.ixrovel.android.library.view.Toolbar;

import app.files.AndroidContext;
import app.library.request.LocationHistory;
import app.model2.PageTile;
import app.page.model.PageModel;
import app.reader.annotations2.AnnotationRenderer;
import app.reader.callbacks.BookOpenCommand;
import app.reader.callbacks.EmbeddedVideoPlayer;
import app.reader.callbacks.PrefsChangeTracker;
import app.reader.callbacks.WebPagePanel;
import app.reader.chrome.ReaderChromeBase;
import app.reader.chrome.ReaderChromeContract;
import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.AbstractBookPresenter;
import app.reader.open.CloudError;
import app.reader.render.TouchInfo;
import app.sync.api.SyncServiceProvider;

import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.library.model.TapZone;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.views.EmptySpaceView;
import com.ixrovel.android.reader.views.FitPopup;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;
import com.ixrovel.android.reader.views.SelectionEditorView;
import com.ixrovel.android.reader.views.TouchDispatcher;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.List;

/**
 * Base of the reader screen's presenters (ReaderSdkPresenter for the native engines, ReadiumReaderView for EPUB 3):
 * holds the views of the reader (page view, touch dispatcher, selection editor, panels) and turns the user's
 * gestures, keys and menu items into reader actions on the book presenter.
 */
public abstract class BaseReaderView implements ReaderActivityInterface, TouchDispatcher.TapListener {
    /** The annotation that the reader hands to the note screens it opens (DrawNoteActivity reads it back). */
    public static Annotation pendingAnnotation;
    /** The kind of screen that the book was opened from. */
    public static MnoActivityType activityOrigin;

    public final Context context;
    public final SharedPreferences sharedPreferences;
    public final ReaderPreferenceManager preferences;
    public final SyncServiceProvider services;
    public final AndroidContext storagePermission;
    public final ReaderChromeContract host;
    public final Intent intent;
    public final View.OnClickListener clickListener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AbstractBookPresenter bookPresenter;
    public AbstractAnnotationController annotationController;
    public PrefsChangeTracker prefsTracker;
    public ReaderView pageNavigator;
    public TouchDispatcher touchDispatcher;
    public SelectionEditorView selectionEditor;
    public EmptySpaceView emptySpace;
    public FitPopup fitPopup;
    public AnnotationActivityView notePresenter;
    public ReaderAnnotationsPanel annotationsPanel;
    public WebPagePanel webPageController;
    public EmbeddedVideoPlayer touchInterceptor;
    public app.reader.restart.ReaderRestarter navigationHandler;
    public AnnotationRenderer annotationRenderer;
    public Runnable closeCallback;
    public Runnable pendingAction;
    public String pendingLanguage;
    public boolean fixedLayout;
    public boolean scrollMode;
    public boolean textMode;
    public boolean fitAvailable;
    public boolean initialized;
    public boolean bookRequested;
    public boolean pagingEnabled = true;
    public boolean touchLocked;
    public int drawerMargin;

    public BaseReaderView(Context context, SharedPreferences sharedPreferences, ReaderPreferenceManager preferences, SyncServiceProvider services, AndroidContext storagePermission, ReaderChromeContract host, Intent intent) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.preferences = preferences;
        this.services = services;
        this.storagePermission = storagePermission;
        this.host = host;
        this.intent = intent;
        this.clickListener = new ReaderClickListener(this);
        this.annotationRenderer = new AnnotationRenderer(context);
    }

    // ---- what each kind of reader tells

    public abstract int getLayoutId();

    public abstract ReaderAction getDefaultTapAction();

    public abstract boolean hasPermanentToolbar();

    public abstract ReaderAction mapReaderAction(ReaderAction readerAction);

    public int getToolbarMenuId() {
        return getMenuResId();
    }

    public int getMenuResId() {
        return getToolbarMenuId();
    }

    public boolean usesReaderSdk() {
        return false;
    }

    public boolean usesReadium() {
        return !usesReaderSdk();
    }

    public void showWebPage() {
    }

    public void onViewsReady() {
    }

    public boolean canNavigate(int direction) {
        return this.pageNavigator != null;
    }

    public void createPageView(boolean curlMode) {
    }

    public void createWebViewFragment(boolean isFlowScrolled) {
    }

    public boolean resetPresenter() {
        return false;
    }

    public void resetReaderState() {
    }

    public boolean isPageNumberShown() {
        return true;
    }

    public boolean isMenuItemEnabled(int itemId) {
        return true;
    }

    public boolean supportsSearch() {
        return true;
    }

    /** The panels (search results, annotations) told of each page that gets ready. */
    public final List<app.reader.render.PageListener> pageListeners = new java.util.ArrayList<>();

    public void onPageReady(PageModel pageModel) {
        for (app.reader.render.PageListener listener : new java.util.ArrayList<>(this.pageListeners)) {
            listener.onPageReady(pageModel);
        }
    }

    public ReaderView getPageNavigator() {
        return this.pageNavigator;
    }

    // ---- views

    public View findView(int id) {
        return ((ReaderChromeBase) this.host).activity.findViewById(id);
    }

    public View findViewById2(int id) {
        return findView(id);
    }

    public AnnotationRenderer getAnnotationRenderer() {
        return this.annotationRenderer;
    }

    public int getPageWidth() {
        View view = (View) this.touchDispatcher;
        return view != null ? view.getWidth() : 0;
    }

    public int getViewportWidth() {
        return getPageWidth();
    }

    public void updateMenuVisibility(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        Menu menu = toolbar;
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(isMenuItemEnabled(menu.getItem(i).getItemId()));
        }
    }

    /** Gives the panel its share of the screen beside the empty space that closes it. */
    public void adjustPanelWeight(int emptySpaceId, int panelId) {
        View space = findView(emptySpaceId);
        View panel = findView(panelId);
        if (space == null || panel == null) {
            return;
        }
        boolean landscape = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setWeight(space, landscape ? 1.0f : 0.0f);
        setWeight(panel, 1.0f);
    }

    public static void setWeight(View view, float weight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof android.widget.LinearLayout.LayoutParams) {
            ((android.widget.LinearLayout.LayoutParams) params).weight = weight;
            view.setLayoutParams(params);
        }
    }

    public void disableHighlightPanel() {
        if (this.selectionEditor != null) {
            this.selectionEditor.flushSelection();
        }
        if (this.touchDispatcher != null) {
            this.touchDispatcher.flushDefaultState();
        }
    }

    public boolean isReadingPanelHidden() {
        return this.annotationsPanel == null || !this.annotationsPanel.isOpen();
    }

    public void updateTextMode(boolean textMode) {
        this.textMode = textMode;
    }

    public void refreshBookView() {
        invalidatePages(true);
    }

    /** The page view, once the layout of the book is known and before the book opens in it. */
    public void createPageViews() {
        if (this.pageNavigator == null) {
            if (usesReaderSdk()) {
                createPageView(false);
            } else {
                createWebViewFragment(this.scrollMode);
            }
            this.pageNavigator.setPresenter(this.bookPresenter);
        }
    }

    public void onReaderReady() {
        this.initialized = true;
        this.selectionEditor.setPresenter(this.annotationController);
        this.annotationController.callback = this.notePresenter; // the notes made in the reader open through it
        this.notePresenter.annotationManager = this.annotationController;
        setUpPanels();
        onReaderStateChanged();
    }

    /** The reader's panels and players, once the book presenter and its annotations are known. */
    public void setUpPanels() {
        ReaderAnnotationsPanel panel = this.annotationsPanel = new ReaderAnnotationsPanel((ViewStub) findView(R.id.annotations_parent));
        panel.reader = this.bookPresenter;
        panel.annotations = this.annotationController;
        panel.readerMenu = this;
        panel.readerView = this.pageNavigator;
        panel.tocPresenter = this.bookPresenter.tocPresenter;
        panel.groupModel = this.bookPresenter.sharing;
        panel.shareService = this.bookPresenter.sharing.shareService;
        panel.settings = new app.core.data.FeatureSettings(this.services.getCloudService());
        panel.panelView = this.services.getAnnotationRepository();
        panel.annotationTable = ((app.library.ReaderContext) this.services).annotationTracker;
        panel.annotationSelection = ((app.library.ReaderContext) this.services).annotationRequest;
        panel.listener = new SidePanelListener(this, findView(R.id.toggle_sliding_drawer));
        this.bookPresenter.tocPresenter.listener = panel;
        this.pageListeners.add(panel);
        // the bottom toolbar's page seek bar: the page and page count, the chapter's title, its contents path while seeking
        TocSeekBarController seekBar = new TocSeekBarController(this.context, (android.widget.SeekBar) findView(R.id.seekbar), (android.widget.TextView) findView(R.id.page_label),
                (android.widget.ImageView) findView(R.id.previous_chapter), (android.widget.ImageView) findView(R.id.next_chapter), (android.widget.TextView) findView(R.id.page_number), findView(R.id.toolbar_bottom));
        seekBar.bookPresenter = this.bookPresenter;
        seekBar.tocPresenter = this.bookPresenter.tocPresenter;
        this.bookPresenter.addDisplayListener(seekBar);
        // text-to-speech: the player on its bar, its controls, the speech engine, the book's permission to play
        app.reader.controller.BaseTtsPresenter tts = this.bookPresenter.getTtsPresenter();
        app.ui.speech.TextToSpeechManager speech = app.ui.speech.TextToSpeechManager.instance;
        View controls = (View) findView(R.id.audio_btn_bar).getParent(); // the player's sheet: its bar and controls
        app.reader.tts.AudioPlayerView player = new app.reader.tts.AudioPlayerView(this.context, controls);
        player.presenter = tts;
        player.readerControl = this;
        player.controlsContainer = (ViewGroup) controls;
        player.playIcon = (android.widget.ImageView) findView(R.id.play);
        player.audioControl = new app.reader.tts.TtsLanguageManager(speech, tts, this.bookPresenter.bookInfos, this.context);
        player.audioControl.languageSpinner = (android.widget.Spinner) findView(R.id.language_spinner);
        player.audioFocus = new app.reader.tts.VolumeController(this.context, controls, tts);
        player.audioFocus.attachClickListeners();
        new app.reader.tts.NavigationControl(this.context, controls, tts, player).attachClickListeners();
        new app.reader.tts.SpeedControl(this.context, controls, speech).attachClickListeners();
        new app.reader.tts.PitchControl(this.context, controls, speech).attachClickListeners();
        tts.ttsPlayer = player;
        speech.listener = new app.reader.tts.TtsUtteranceListener(player.audioControl, tts);
        speech.textToSpeech = new android.speech.tts.TextToSpeech(this.context, speech);
        this.bookPresenter.postTask("PlaybackPermissionUpdater", new app.reader.controller.PlaybackPermissionUpdater(tts));
    }

    /** Opens the annotations panel on one of its tabs (contents, bookmarks, highlights, notes). */
    public void showAnnotationsPanel(ReaderAnnotationsPanel.TabType tab) {
        this.annotationsPanel.setMode(com.ixrovel.android.reader.views.AbstractSidePanel.Mode.OPENED);
        this.annotationsPanel.tabHost.setCurrentTabByTag(tab.name());
    }

    public boolean onViewClicked(int id, View view) {
        return onClick(id, view);
    }

    public boolean handleAction(int id, View view) {
        return onClick(id, view);
    }

    public boolean onMenuItem(int id, View view) {
        return onClick(id, view);
    }

    public boolean populateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuResId(), menu);
        return prepareMenu(menu);
    }

    // ---- touch

    public boolean onTouched(int x, int y) {
        return false;
    }

    public void onTapZone(TapZone tapZone) {
        ReaderAction action = this.preferences.actionForTapZone(tapZone);
        if (tapZone == TapZone.CENTER && action == ReaderAction.NONE) {
            action = getDefaultTapAction();
        }
        doAction(action);
    }

    @Override
    public boolean onPinch(float distance) {
        return false;
    }

    @Override
    public boolean onSwipe(GestureDirection direction) {
        return this.pagingEnabled && doAction(this.preferences.actionForGesture(direction));
    }

    @Override
    public boolean onLinkTapped(TouchInfo touchInfo) {
        return false;
    }

    @Override
    public boolean doAction(ReaderAction readerAction) {
        ReaderAction action = readerAction == null ? ReaderAction.NONE : mapReaderAction(readerAction);
        switch (action) {
            case NEXT_PAGE:
                gotoNextPage();
                return true;
            case PREVIOUS_PAGE:
                gotoPreviousPage();
                return true;
            case TOGGLE_NIGHT_MODE:
                toggleNightMode();
                return true;
            case SHOW_MENU:
                if (!((ReaderChromeBase) this.host).hideOverlayIfVisible()) {
                    new app.reader.chrome.ApplyUiTask((ReaderChromeBase) this.host).run();
                }
                return true;
            case FONT_INC:
                this.bookPresenter.increaseFontSize();
                return true;
            case FONT_DEC:
                this.bookPresenter.decreaseFontSize();
                return true;
            case SELECT_THEME:
                new app.reader.dialogs.CssSettingsController(this.context, this.bookPresenter.getPageSettings()).show();
                return true;
            case SHOW_TOC:
            case SHOW_BOOKMARKS:
            case SHOW_NOTES:
            case SHOW_HIGHLIGHTS:
            case SEARCH:
                showAnnotationsPanel(action == ReaderAction.SHOW_TOC ? ReaderAnnotationsPanel.TabType.TOC : action == ReaderAction.SHOW_BOOKMARKS ? ReaderAnnotationsPanel.TabType.BOOKMARK
                        : action == ReaderAction.SHOW_NOTES ? ReaderAnnotationsPanel.TabType.NOTE : action == ReaderAction.SHOW_HIGHLIGHTS ? ReaderAnnotationsPanel.TabType.HIGHLIGHT : ReaderAnnotationsPanel.TabType.SEARCH);
                return true;
            case SHOW_NAVIGATION:
                ((ReaderChromeBase) this.host).drawerLayout.openDrawer(androidx.core.view.GravityCompat.START);
                return true;
            case SHOW_BOOK_INFOS:
                ((ReaderChromeBase) this.host).activity.openBookInfos();
                return true;
            case TTS:
                new PresenterRunnable(this).run();
                return true;
            case DICTIONARY:
                new app.collections.ui.DictionarySearchPopup((app.device.ids.DialogHost) ((ReaderChromeBase) this.host).activity, this.sharedPreferences, new PanelMarker(this)).showDialog();
                return true;
            case NONE:
                return false;
            default:
                return onClick(action.ordinal(), null);
        }
    }

    // ---- ReaderActivityInterface

    @Override
    public void addPageModel(PageModel pageModel) {
        if (this.pageNavigator != null) {
            this.pageNavigator.addPageModel(pageModel);
        }
        onPageReady(pageModel);
    }

    @Override
    public void closeBook(Annotation annotation) {
        pendingAnnotation = annotation;
        onClose();
    }

    @Override
    public void onCreate() {
        ((ReaderChromeBase) this.host).activity.setContentView(getLayoutId());
        this.emptySpace = (EmptySpaceView) findView(R.id.annotations_empty_space);
        this.fitPopup = new FitPopup(this.context, this.sharedPreferences, getToolbar());
        this.notePresenter = new AnnotationActivityView(this.context, this.annotationRenderer, this);
        // the chrome's views: drawer, navigation, the frame that gets the window's insets, the bars shown and hidden
        ReaderChromeBase chrome = (ReaderChromeBase) this.host;
        chrome.drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) findView(R.id.drawer_layout);
        chrome.navigationView = (com.ixrovel.android.library.activities.ReaderNavigationView) findView(R.id.main_navigation_view);
        chrome.contentFrame = (com.ixrovel.widgets.MnoFrameLayout) findView(R.id.content_frame);
        chrome.overlayState = new ReaderMenu(this.context, findView(R.id.toolbar_bottom), getToolbar(), (android.widget.FrameLayout) findView(R.id.page_layout), this.preferences);
        chrome.overlayState.listener = chrome.overlayListener;
        chrome.contentFrame.addInsetsListener(chrome.overlayState);
        chrome.contentFrame.setOnLayoutListener(new app.reader.chrome.ChromeFrameListener(chrome));
        // the views that take the reader's touches and draw the selection over the page
        this.touchDispatcher = (TouchDispatcher) findView(R.id.touch_dispatcher);
        this.selectionEditor = (SelectionEditorView) findView(R.id.selection_editor);
        this.touchDispatcher.setOnTapListener(this);
        this.touchDispatcher.setSelectionView(this.selectionEditor);
        this.touchDispatcher.setReaderPreferences(this.preferences);
        this.selectionEditor.setTouchDispatcher(this.touchDispatcher);
        this.selectionEditor.setReaderPreferences(this.preferences);
        this.selectionEditor.setAnnotationRenderer(this.annotationRenderer);
        this.touchDispatcher.setBrightnessController(new com.ixrovel.android.reader.views.BrightnessController(chrome.activity.getWindow(), this.preferences));
        onViewsReady();
    }

    public Toolbar getToolbar() {
        return (Toolbar) findView(R.id.toolbar);
    }

    @Override
    public void onResume() {
        if (!this.bookRequested && this.bookPresenter != null) {
            this.bookRequested = true;
            openBook(this.bookPresenter.state); // the first resume opens the book of the intent
        }
        if (this.pageNavigator != null) {
            this.pageNavigator.onResume();
        }
        if (this.notePresenter.annotationListener != null && pendingAnnotation != null && pendingAnnotation.id != null) {
            this.notePresenter.annotationListener.onSave(pendingAnnotation); // back from the note screen that saved it
        }
        this.notePresenter.annotationListener = null;
    }

    @Override
    public void onSizeChanged() {
        if (this.pageNavigator != null) {
            this.pageNavigator.onSizeChanged();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void openUrl(String url) {
        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);
    }

    @Override
    public void resetReader() {
        resetReaderState();
        invalidatePages(true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return this.preferences.actionForKeyCode(keyCode) != ReaderAction.NONE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return doAction(this.preferences.actionForKeyCode(keyCode));
    }

    @Override
    public void onDestroy() {
        if (this.pageNavigator != null) {
            this.pageNavigator.onFinish();
        }
        if (this.touchDispatcher != null) {
            this.touchDispatcher.onFinish();
        }
    }

    @Override
    public void setNavigationHandler(app.reader.restart.ReaderRestarter navigationHandler) {
        this.navigationHandler = navigationHandler;
    }

    @Override
    public void toggleNightMode() {
        app.ui.ThemeManager.getPreferences().edit().putBoolean("nightMode", !app.ui.ThemeManager.isCssEnabled()).apply();
        new app.reader.controller.NightModeTask(this.bookPresenter.getPageSettings()).run();
    }

    @Override
    public int getSelectionMode() {
        return 0;
    }

    @Override
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (this.pageNavigator != null) {
            this.pageNavigator.setBackgroundColor(color);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        ((ReaderChromeBase) this.host).activity.setRequestedOrientation(orientation);
    }

    @Override
    public void dismissOverlay() {
        ((ReaderChromeBase) this.host).hideOverlayIfVisible();
    }

    @Override
    public void onPageSwiped(int maxX, int animationDuration, Runnable onAnimationEnded) {
        if (onAnimationEnded != null) {
            onAnimationEnded.run();
        }
    }

    @Override
    public void invalidatePages(boolean clearCache) {
        if (this.pageNavigator != null) {
            this.pageNavigator.invalidatePages(clearCache);
        }
    }

    @Override
    public void invalidatePagesAndSetIndexTo(boolean clearCache, int index) {
        if (this.pageNavigator != null) {
            this.pageNavigator.invalidatePagesAndSetIndexTo(clearCache, index);
        }
    }

    @Override
    public void hidePopup() {
        if (this.pageNavigator != null) {
            this.pageNavigator.hidePopup();
        }
    }

    @Override
    public void showPopup() {
        if (this.pageNavigator != null) {
            this.pageNavigator.showPopup();
        }
    }

    @Override
    public void gotoNextPage() {
        if (this.pagingEnabled && this.pageNavigator != null) {
            this.pageNavigator.gotoNextPage();
        }
    }

    @Override
    public void gotoPreviousPage() {
        if (this.pagingEnabled && this.pageNavigator != null) {
            this.pageNavigator.gotoPreviousPage();
        }
    }

    @Override
    public int getPageCount() {
        return this.pageNavigator != null ? this.pageNavigator.getPageCount() : 0;
    }

    @Override
    public int getPageIndex() {
        return this.pageNavigator != null ? this.pageNavigator.getPageIndex() : 0;
    }

    @Override
    public void markCacheAsDirty() {
        if (this.pageNavigator != null) {
            this.pageNavigator.markCacheAsDirty();
        }
    }

    @Override
    public int getColumnCount() {
        return this.pageNavigator != null ? this.pageNavigator.getColumnCount() : 1;
    }

    @Override
    public PageTile getPageTile() {
        return this.pageNavigator != null ? this.pageNavigator.getPageTile() : null;
    }

    @Override
    public boolean isPageReady(int index) {
        return this.pageNavigator != null && this.pageNavigator.isPageReady(index);
    }

    @Override
    public TouchDispatcher getTouchDispatcher() {
        return this.touchDispatcher;
    }

    @Override
    public abstract ReaderSDK getReaderSdk();

    @Override
    public void onNightModeChanged() {
        if (this.pageNavigator != null) {
            this.pageNavigator.onNightModeChanged();
        }
        updateToolbarColors();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            invalidatePages(false);
        }
    }

    @Override
    public boolean onClick(int id, View view) {
        if (id == R.id.close) {
            onClose();
            return true;
        } else if (id == R.id.bookinfos_btn) {
            app.storage.share.BookInfoLauncher.INSTANCE.openBookInfo(this.context, this.bookPresenter.bookInfos);
            return true;
        } else if (id == R.id.bookreader_smaller_font_btn || id == R.id.bookreader_smaller_font_btn_epub) {
            return doAction(ReaderAction.FONT_DEC);
        } else if (id == R.id.bookreader_larger_font_btn || id == R.id.bookreader_larger_font_btn_epub) {
            return doAction(ReaderAction.FONT_INC);
        } else if (id == R.id.screen_orientation_epub || id == R.id.screen_orientation_pdf) {
            int orientation = Integer.parseInt(this.sharedPreferences.getString("readerOrientation", "0"));
            app.eula.MathUtils.DialogHelper.createBuilder(this.context).setSingleChoiceItems(R.array.reader_orientations, orientation, new app.reader.dialogs.OrientationChoiceListener(
                    new app.reader.dialogs.OrientationSettings(this.context, (app.device.ids.DialogHost) ((ReaderChromeBase) this.host).activity, this, this.sharedPreferences), orientation)).show();
            return true;
        } else if (id == R.id.display_settings) { // the toolbar's display settings: font size, orientation (and a PDF's crop and reflow)
            new app.reader.dialogs.DisplaySettingsPopup(this.context, this, this.bookPresenter, this.bookPresenter.isPdfiumBook()).showDisplaySettingsPopup(view);
            return true;
        } else if (id == R.id.close_sliding_drawer) {
            this.annotationsPanel.setMode(com.ixrovel.android.reader.views.AbstractSidePanel.Mode.CLOSED);
            return true;
        }
        return id == com.google.android.material.R.id.pin; // its checked listener pins or unpins the panel
    }

    @Override
    public boolean isExternalFile() {
        return this.intent != null && Intent.ACTION_VIEW.equals(this.intent.getAction());
    }

    @Override
    public boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public void handleDrmBook(BookInfos bookInfos) {
        startActivityForResult(com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity.newIntentForActivation(this.context, bookInfos.getDrmInfo()), 0);
    }

    @Override
    public void updateToolbarColors() {
    }

    @Override
    public void onScaleChanged(float scale, int width) {
    }

    @Override
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    @Override
    public void onBookOpened(BookInfos bookInfos, BookReader bookReader) {
        new BookOpenRunnable(this, bookInfos).run();
    }

    @Override
    public void onClose() {
        if (this.closeCallback != null) {
            this.closeCallback.run();
        } else {
            ((ReaderChromeBase) this.host).activity.finish();
        }
    }

    @Override
    public void onBookReady() {
        onReaderStateChanged();
    }

    @Override
    public int getPagesInView() {
        return isDoublePage() ? 2 : 1;
    }

    @Override
    public void onRegionSelected(String path, PRectangle rectangle) {
    }

    @Override
    public void openBook(BookOpenCommand bookOpenCommand) {
        activityOrigin = bookOpenCommand.activityOrigin;
        // the book's layout is read off the UI thread, then the reader is set up and opens the book
        new ObservableDefer<>(new AnnotationLoader(this, bookOpenCommand.bookInfos)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).filter(layoutKnown -> !((ReaderChromeBase) this.host).activity.isDestroyed()) // not an instance replaced meanwhile
                .doOnNext(layoutKnown -> createPageViews())
                .subscribe(new ReaderSetupConsumer(this, bookOpenCommand.bookInfos), error -> onOpenFailed(), Functions.EMPTY_ACTION);
    }

    @Override
    public void shareAnnotation(Annotation annotation) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, app.notes.export.NoteShareUtils.buildAnnotationText(this.context, annotation, this.bookPresenter.bookInfos));
        startActivityForResult(Intent.createChooser(send, null), 0);
    }

    @Override
    public void runOnUi(Runnable runnable) {
        ((ReaderChromeBase) this.host).activity.runOnUiThread(runnable);
    }

    @Override
    public void showUnsupportedNoteDialog(Annotation annotation, ReaderSDK readerSDK) {
        Toast.makeText(this.context, String.valueOf(readerSDK), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showAnnotationPopup(Annotation annotation) {
        pendingAnnotation = annotation;
        this.notePresenter.openAnnotation(annotation, null);
    }

    @Override
    public void postDelayed(Runnable runnable, long delay) {
        this.handler.postDelayed(runnable, delay);
    }

    @Override
    public void onPause() {
        if (this.pageNavigator != null) {
            this.pageNavigator.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        onSizeChanged();
    }

    @Override
    public boolean isActivityFinishing() {
        return ((ReaderChromeBase) this.host).activity.isFinishing();
    }

    @Override
    public boolean isScrollMode() {
        return this.scrollMode;
    }

    @Override
    public void updatePageButtons(LocationHistory locationHistory) {
    }

    @Override
    public MenuInflater getMenuInflater() {
        return ((ReaderChromeBase) this.host).activity.getMenuInflater();
    }

    @Override
    public boolean prepareMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(isMenuItemEnabled(menu.getItem(i).getItemId()));
        }
        return true;
    }

    @Override
    public boolean isLoading() {
        return !this.initialized;
    }

    @Override
    public ReaderView getReaderView() {
        return this.pageNavigator;
    }

    @Override
    public void setDrawerMargin(int margin) {
        this.drawerMargin = margin;
    }

    @Override
    public void runWithFlag(boolean flag) {
        this.touchLocked = flag;
    }

    @Override
    public PrefsChangeTracker getPageOverlay() {
        return this.prefsTracker;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ((ReaderChromeBase) this.host).activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showFileNotFoundDialog(int messageId) {
        Toast.makeText(this.context, messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showConnectionToast() {
        Toast.makeText(this.context, R.string.internet_connection_needed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public AbstractBookPresenter getBookPresenter() {
        return this.bookPresenter;
    }

    @Override
    public void setBookPresenter(AbstractBookPresenter abstractBookPresenter) {
        this.bookPresenter = abstractBookPresenter;
    }

    @Override
    public void setCloseCallback(Runnable runnable) {
        this.closeCallback = runnable;
    }

    @Override
    public void openImageOverlay(String path) {
        java.util.concurrent.FutureTask<com.ixrovel.android.reader.activities.ImageOverlayActivity.OverlayImage> image = new java.util.concurrent.FutureTask<>(
                new app.reader.controller.LoadImageOverlayTask(this.bookPresenter, path, this.bookPresenter.bookInfos.getTitle(), null));
        com.ixrovel.android.reader.activities.ImageOverlayActivity.pendingImage = image;
        this.bookPresenter.submitTask("LoadImageOverlayTask", image);
        startActivityForResult(new Intent(this.context, com.ixrovel.android.reader.activities.ImageOverlayActivity.class).setData(Uri.parse(path)), 0);
    }

    @Override
    public void startBookActivity() {
        // the drawer's navigation: its items bound to the reader (as the library's TabbedActivity does), the toolbar's toggle
        ReaderChromeBase chrome = (ReaderChromeBase) this.host;
        butterknife.ButterKnife.bind(chrome.navigationView, chrome.navigationView);
        chrome.navigationView.setNavigationActionClient(chrome.activity);
        chrome.drawerLayout.addDrawerListener(new app.reader.chrome.ReaderDrawerToggle(chrome, chrome.activity, chrome.drawerLayout, R.string.drawer_open, R.string.drawer_close));
    }

    @Override
    public int getDefaultToolbarState() {
        return hasPermanentToolbar() ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean dismissPanelsIfNotTablet() {
        return false;
    }

    @Override
    public void showSlidingDrawer() {
        app.ui.ViewUtils.setVisibleOrGone(findView(R.id.toggle_sliding_drawer), true);
    }

    @Override
    public void hideSlidingDrawer() {
        app.ui.ViewUtils.setGone(findView(R.id.toggle_sliding_drawer));
    }

    @Override
    public void closeMenus() {
        hidePopup();
    }

    @Override
    public void showReflowCrop(Runnable runnable) {
        runnable.run();
    }

    @Override
    public void dismissTtsCrop() {
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public void lockTouch() {
        this.touchLocked = true;
        if (this.touchDispatcher != null) {
            this.touchDispatcher.setLocked(true);
        }
    }

    @Override
    public void unlockTouch() {
        this.touchLocked = false;
        if (this.touchDispatcher != null) {
            this.touchDispatcher.setLocked(false);
        }
    }

    @Override
    public void checkTtsData(Runnable runnable) {
        runnable.run();
    }

    @Override
    public void lockTouchForTts() {
        if (this.touchDispatcher != null) {
            this.touchDispatcher.lockForTTS();
        }
    }

    @Override
    public void hidePagePopup() {
        hidePopup();
    }

    @Override
    public void showPagePopup() {
        showPopup();
    }

    @Override
    public void syncCloud() {
    }

    @Override
    public void showErrorDialog(RmsdkErrorType rmsdkErrorType) {
        Toast.makeText(this.context, String.valueOf(rmsdkErrorType), Toast.LENGTH_LONG).show();
    }

    @Override
    public void refreshAnnotationsPanel() {
        if (this.annotationsPanel != null) {
            this.annotationsPanel.refreshCurrentTab();
        }
    }

    @Override
    public void showEditAnnotationDialog(Annotation annotation) {
        showAnnotationPopup(annotation);
    }

    @Override
    public void showBookErrorDialog(String message, RmsdkErrorType rmsdkErrorType, List<String> details) {
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCloudError(CloudError cloudError) {
        Toast.makeText(this.context, String.valueOf(cloudError), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDrmError(RmsdkErrorType rmsdkErrorType, BookInfos bookInfos) {
        showErrorDialog(rmsdkErrorType);
    }

    @Override
    public void showErrorDialogWithLogin(RmsdkErrorType rmsdkErrorType, BookInfos bookInfos) {
        showErrorDialog(rmsdkErrorType);
    }

    @Override
    public void showErrorDetailsDialog(RmsdkErrorType rmsdkErrorType, List<String> details) {
        showErrorDialog(rmsdkErrorType);
    }

    @Override
    public ReaderChromeContract getHost() {
        return this.host;
    }

    @Override
    public boolean isDoublePage() {
        return this.pageNavigator != null && this.pageNavigator.isDoublePage();
    }

    @Override
    public void onReaderStateChanged() {
        ((ReaderChromeBase) this.host).activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void showPopupForBook(BookInfos bookInfos) {
        showPopup();
    }

    @Override
    public boolean isActive() {
        return this.initialized && !isActivityFinishing();
    }

    @Override
    public void onStop() {
        hidePopup();
    }

    @Override
    public void reload(BookOpenCommand bookOpenCommand) {
        openBook(bookOpenCommand);
        resetReader();
    }

    @Override
    public void refreshLayout() {
        onSizeChanged();
    }

    @Override
    public void enqueue(Runnable task) {
        this.handler.post(task);
    }

    @Override
    public void lookUp(com.hw.cookie.ebookreader.model.Highlight highlight) {
        // the selected word looked up in the installed dictionaries
        app.collections.ui.DictionarySearchPopup popup = new app.collections.ui.DictionarySearchPopup(
                (app.device.ids.DialogHost) ((ReaderChromeBase) this.host).activity, this.sharedPreferences, new PanelMarker(this));
        popup.bookInfos = this.bookPresenter.bookInfos;
        popup.annotation = highlight;
        popup.searchField.setText(highlight.sectionId);
        popup.showDialog();
        new app.collections.ui.DictionarySearchRunnable(popup).run();
    }

    @Override
    public void clearSelection() {
        disableHighlightPanel();
    }

    @Override
    public void clearSpeechHighlight() {
        invalidatePages(false);
    }

    @Override
    public void hideTtsPlayer() {
        app.ui.ViewUtils.setGone((View) findView(R.id.audio_btn_bar).getParent());
        unlockTouch();
    }

    @Override
    public void notifyTextCopied(String text) {
        copyToClipboard(text);
    }

    @Override
    public void onBookLoaded() {
        this.initialized = true;
    }

    @Override
    public void hideProgress() {
        // nothing to hide: the page's mask goes once the renderer has drawn the page (ReadiumReaderView.hideMask)
    }

    @Override
    public void onNoteCreationStarted() {
        hidePopup();
    }

    @Override
    public void onOpenFailed() {
        showFileNotFoundDialog(R.string.opening_book_error_message);
    }

    @Override
    public int getScrollOffset() {
        View view = (View) this.touchDispatcher;
        return view != null ? view.getScrollX() : 0;
    }

    @Override
    public void ensureCurrentPageFromAsync() {
        this.bookPresenter.ensureCurrentPageFromAsync();
    }

    @Override
    public boolean supportsPinchZoom() {
        return this.fixedLayout;
    }

    @Override
    public boolean supportsSelection() {
        return !this.textMode;
    }
}
