/*
 * Runs an EPUB reader built on the Readium engine inside the shared reader view, joining the web
 * view fragment, page view, selection editor and touch dispatcher. onCreate builds the pagination
 * popup and finds the overlay views. createWebViewFragment inflates the page view. onBookOpened
 * then uses both to set up pagination, gesture rules and the starting annotation, so it must come
 * after them. The presenter, cast to Epub3AbrPresenter throughout, holds the web view holder and
 * the paging flags that hideScreenshot resets. A screenshot card and a shadow are moved and faded
 * as swipes progress.
 */
package app.reader.epub;

import app.eula.LocalBookManager;
import app.files.AndroidContext;
import app.page.model.PageModel;
import app.reader.callbacks.Epub3WebViewFragment;
import app.reader.chrome.ReaderChromeContract;
import app.reader.chrome.ReaderChromeController;
import app.reader.controller.AbstractBookPresenter;
import app.reader.epub3.abr.Epub3AbrPresenter;
import app.reader.panels.BaseReaderView;
import app.reader.panels.MenuItemVisibility;
import app.reader.panels.PaginationPopup;
import app.reader.panels.ReaderView;
import app.reader.readium.DisableGestures;
import app.reader.readium.ReadiumBookReader;
import app.sync.api.SyncServiceProvider;
import app.ui.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.views.EpubWebView;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.android.reader.views.readium.ReadiumPageView;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.Arrays;
import org.apache.commons.lang3.StringUtils;

public class ReadiumReaderView extends BaseReaderView implements PaginationPopup.PaginationListener {
  /**
   * Assigned in onBookOpened from the engine's reader and null until then, which resetPresenter
   * checks first.
   */
  public ReadiumBookReader bookReader;
  public EpubWebView webView;
  public PaginationPopup paginationControl;
  public View bookmarkButton;
  public View pageMask;
  public View pageShadow;
  public CardView screenshotContainer;
  public Pagination pagination;
  public ReadiumPageView pageView;
  /**
   * Built from the package's disable-gestures value in onBookOpened. While it is null, onSwipe
   * allows swipes but isReadingPanelHidden returns false.
   */
  public DisableGestures gesturesDisabled;

  public ReadiumReaderView(Context context, SharedPreferences sharedPreferences, ReaderPreferenceManager preferences, SyncServiceProvider syncProvider, AndroidContext storagePermission, ReaderChromeContract host, Intent intent) {
    super(context, sharedPreferences, preferences, syncProvider, storagePermission, host, intent);
  }

  @Override
  public boolean resetPresenter() {
    // True only when a reader exists, its theme is not disabled, and a current spine item exists
    // that is not fixed layout.
    return bookReader != null && !bookReader.themeDisabled && bookReader.getCurrentSpineItem() != null && !bookReader.getCurrentSpineItem().isFixedLayout(bookReader.epubPackage);
  }

  @Override
  public int getDefaultToolbarState() {
    // Reports the screenshot card's current width as the toolbar state.
    return screenshotContainer.getWidth();
  }

  @Override
  public boolean isReadingPanelHidden() {
    // Hidden only when the base class says so, gesture rules are loaded and edge taps are still
    // enabled.
    return super.isReadingPanelHidden() && gesturesDisabled != null && !gesturesDisabled.isEdgeTapDisabled();
  }

  @Override
  public ReaderSDK getReaderSdk() {
    return ReaderSDK.READIUM;
  }

  /**
   * For example, FONT_INC while the current item is fixed layout becomes NONE, the same action on
   * a reflowable item passes through, and any other action is returned unchanged.
   */
  @Override
  public ReaderAction mapReaderAction(ReaderAction readerAction) {
    // lock action in case book is fixed layout.
    return readerAction.oneOf(ReaderAction.FONT_DEC, ReaderAction.FONT_INC, ReaderAction.SELECT_THEME)
        && ((Epub3AbrPresenter) bookPresenter).getBookReader3().isCurrentFixedLayout() ? ReaderAction.NONE : readerAction;
  }

  @Override
  public int getSelectionMode() {
    // The card's x offset is truncated toward zero, so -12.7 gives -12.
    return (int) screenshotContainer.getX();
  }

  @Override
  public ReaderAction getDefaultTapAction() {
    return ReaderAction.SHOW_MENU;
  }

  @Override
  public AbstractBookPresenter getBookPresenter() {
    return (Epub3AbrPresenter) bookPresenter;
  }

  @Override
  public void onBookOpened(BookInfos bookInfos, BookReader bookReader) {
    super.onBookOpened(bookInfos, bookReader);
    // A null reader passes the cast and is caught by the first branch. Both early returns leave
    // gesture rules, pagination and the annotation unset.
    this.bookReader = (ReadiumBookReader) bookReader;
    if (this.bookReader == null) {
      String msg = "onBookOpened - bookReader is null";
      Log.e("ReadiumReaderView", msg);
      return;
    } else if (this.bookReader.epubPackage == null) {
      String msg = "onBookOpened - bookReader=" + bookReader + ", bookReader.getPackage() is null";
      Log.e("ReadiumReaderView", msg);
      return;
    }
    this.gesturesDisabled = new DisableGestures(this.bookReader.epubPackage.getDisableGestures());
    // StringUtils.equals accepts null, so a package with no rendition layout counts as reflowable.
    final boolean isFixedLayout = StringUtils.equals("pre-paginated", this.bookReader.epubPackage.getRenditionLayout());
    Pagination pagination = isFixedLayout ? Pagination.None : Pagination.Horizontal;
    // The popup offers two modes: the primary one (None for fixed layout, Horizontal otherwise),
    // then Vertical.
    this.paginationControl.paginations = Arrays.asList(pagination, Pagination.Vertical);
    paginationControl.pagination = pagination;

    paginationControl.toolbar.setButtonDrawable(R.id.epub3_pagination, pagination.drawable);
    // The pagination toolbar item is shown only for fixed-layout books.
    MenuItemVisibility.setMenuItemVisible(((ReaderChromeController) host).getToolbar(), R.id.epub3_pagination, isFixedLayout);

    // The reader adjusts the presenter's saved position before the page view opens on it. Storing
    // it back keeps presenter and page view on the same annotation.
    Annotation annotation = this.bookReader.prepareAnnotation(bookPresenter.pageController.currentAnnotation);
    bookPresenter.pageController.currentAnnotation = annotation;
    pageView.onBookOpened(annotation);
  }

  @Override
  public boolean prepareMenu(Menu menu) {
    super.prepareMenu(menu);
    MenuItem item = menu.findItem(R.id.bookmark);
    if (item != null) {
      // The menu's bookmark item stays hidden. Bookmarks are toggled through the bookmark view
      // handled in onClick.
      item.setVisible(false);
    }
    return true;
  }

  @Override
  public void onCreate() {
    // Default mode, later handed to the page view in createWebViewFragment.
    pagination = Pagination.Horizontal;
    super.onCreate();
    paginationControl = new PaginationPopup(this.context, ((ReaderChromeController) host).getToolbar());
    // The popup reports the chosen mode back through this view as its listener.
    paginationControl.paginationListener = this;

    // These overlays are used by the swipe and mask methods below, so they must be found before
    // any swipe occurs.
    screenshotContainer = (CardView) findViewById2(R.id.screenshot_container);
    final ImageView screenshotImageView = (ImageView) findViewById2(R.id.screenshot_image_view);
    pageMask = findViewById2(R.id.pageMask);
    pageShadow = findViewById2(R.id.pageShadow);
  }

  @Override
  public boolean onSwipe(GestureDirection direction) {
    // Swipes are blocked only once the package's rules disable them. Until then the base class
    // decides.
    return (gesturesDisabled == null || !gesturesDisabled.isSwipeDisabled()) && super.onSwipe(direction);
  }

  @Override
  public boolean onClick(int id, View view) {
    // Each id handled here returns true. The table of contents goes to href "sommaire", progress
    // goes to "home", and any other id falls to the base class.
    if (id == R.id.epub3_pagination) {
      paginationControl.onPaginationClicked(view);
    } else if (id == R.id.bookmark) {
      PageModel currentPageModel = bookPresenter.getCurrentPageModel();
      annotationController.toggleBookmark(currentPageModel);
    } else if (id == R.id.table_of_contents_item) { // table of content
      ((Epub3AbrPresenter) bookPresenter).gotoHref("sommaire");
    } else if (id == R.id.progress_item) {
      ((Epub3AbrPresenter) bookPresenter).gotoHref("home");
    } else {
      return super.onClick(id, view);
    }

    return true;
  }

  /** Brings the page view to a page of the book shown (its pages are drawn again there). */
  public void scrollToPage(int pageIndex) {
    // Delegates with false as the first argument.
    invalidatePagesAndSetIndexTo(false, pageIndex);
  }

  @Override
  public void createWebViewFragment(boolean isFlowScrolled) {
    // Inflating replaces the stub in the layout, so a second call would not find it. This method
    // must run once per view.
    ViewStub webViewStub = (ViewStub) findViewById2(R.id.xpub_web_view_stub);
    webViewStub.inflate();
    String stubMessage = "createReadiumWebViewFragment, webViewStub: " + webViewStub;
    // The fragment exists only after the stub is inflated. It then gets the preferences and
    // becomes the presenter's web view holder.
    Epub3WebViewFragment webFragment = ((Epub3WebViewFragment) ((ReaderChromeController)host).activity
        .getSupportFragmentManager().findFragmentById(R.id.xpub_web_view_fragment));
    String fragmentMessage = "createReadiumWebViewFragment, webFragment: " + webFragment;
    webFragment.preferenceManager = preferences;
    ((Epub3AbrPresenter) bookPresenter).webViewHolder = webFragment;
    // The flow-scrolled flag picks the reflowable view, otherwise the fixed-layout view. If it was
    // already inflated, the id resolves to the view itself, hence the instanceof check.
    final View pageViewStub = findViewById2(isFlowScrolled ? R.id.reflowable_page_view : R.id.fixed_layout_page_view);

    if (pageViewStub instanceof ViewStub) {
      pageView = (ReadiumPageView) ((ViewStub) pageViewStub).inflate();
    } else {
      pageView = (ReadiumPageView) pageViewStub;
    }

    pageView.init(this, webFragment);
    webFragment.pageView = pageView;
    pageView.setAnnotationRenderer(getAnnotationRenderer());
    selectionEditor.setPageView(pageView);
    selectionEditor.setMagnifierBitmapPortionProvider(null);
    selectionEditor.setMagnifyingGlassDrawer(pageView);
    // From here the page view also serves as page navigator, note bitmap provider and layout
    // source for selection. Hard page mode is on when not flow-scrolled.
    pageNavigator = pageView;
    pageNavigator.setEmptySpace(emptySpace);
    notePresenter.bitmapProvider = pageNavigator;
    selectionEditor.setLayoutProvider(pageNavigator.getLayoutProvider());
    touchDispatcher.setHardPageMode(!isFlowScrolled);
    touchDispatcher.setPageView(pageNavigator);
    pageView.setLockView(findViewById2(R.id.lock));
    pageView.setPagination(pagination);

    // Wired to the shared click listener but starts gone.
    bookmarkButton = findViewById2(R.id.bookmark);
    bookmarkButton.setOnClickListener(clickListener);
    ViewUtils.setVisibleOrGone(bookmarkButton, false);
    updateMenuVisibility(((ReaderChromeController) host).getToolbar());
  }

  @Override
  public boolean isLoading() {
    return true;
  }

  @Override
  public int getLayoutId() {
    return R.layout.epub3_reader;
  }

  public float getDensity() {
    // Pixels per dp of the web view's display, for example 2.0 on an xhdpi screen.
    return webView.getResources().getDisplayMetrics().density;
  }

  @Override
  public ReaderView getPageNavigator() {
    return (ReadiumPageView) pageNavigator;
  }

  @Override
  public void onPageReady(PageModel pageModel) {
    super.onPageReady(pageModel);
    ((ReaderChromeController) host).activity.supportInvalidateOptionsMenu();
    if (pageModel != null) {
    }
  }

  @Override
  public void onBookReady() {
  }

  @Override
  public void resetReaderState() {
  }

  @Override
  public boolean isPageNumberShown() {
    // Needs gesturesDisabled, so it may only run after onBookOpened. Both edge taps and swipes
    // must be enabled.
    return !gesturesDisabled.isEdgeTapDisabled() && !gesturesDisabled.isSwipeDisabled();
  }

  @Override
  public boolean onPinch(float pinch) {
    // A pinch counts only beyond the touch slop. With a slop of 24 px, 30 returns true and 20
    // returns false.
    return pinch > ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override public int getMenuResId() {
    return R.menu.toolbar_epub3_reader;
  }

  @Override
  public boolean isMenuItemEnabled(int itemId) {
    return true;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Nothing is reloaded before createWebViewFragment has set the page view.
    if (pageView != null) {
      pageView.reloadBookOnPosition(newConfig);
    }
  }

  @Override
  public boolean supportsSearch() {
    return false;
  }

  @Override
  public boolean hasPermanentToolbar() {
    return false;
  }

  @Override
  public void onScaleChanged(float minX, int width) {
    // The card jumps at once. The shadow fades with the offset: minX -270 with width 1080 gives
    // alpha 1 - 0.25 = 0.75.
    screenshotContainer.animate().x(minX).setDuration(0).start();
    float percent = 1 - Math.abs(minX) / width;
    pageShadow.animate().alpha(percent).setDuration(0).start();
  }

  @Override
  public void onPageSwiped(int maxX, int animationDuration, Runnable onAnimationEnded) {
    // With zero duration the screenshot is hidden at once, and onAnimationEnded is not run in this
    // branch.
    if (animationDuration == 0) {
      hideScreenshot();
    } else {
      // The card slides to maxX, decelerating over the given duration, while the shadow fades
      // alongside it.
      final ViewPropertyAnimator animate = screenshotContainer.animate().x(maxX).setDuration(animationDuration).setInterpolator(new DecelerateInterpolator());
      animate.withEndAction(new NullSafeRunnable(onAnimationEnded));
      animate.start();
      float pageShadowTargetAlpha = 1 - Math.abs(maxX) / getPageWidth();

      pageShadow.animate().alpha(pageShadowTargetAlpha).setDuration(animationDuration).setInterpolator(new DecelerateInterpolator()).start();
    }
  }

  public void hideMask(int animationDuration) {
    // Fades only a visible mask to alpha 0, then runs OverlayHideTask with this view.
    if (pageMask.getVisibility() == View.VISIBLE) {
      final ViewPropertyAnimator animator = pageMask.animate().alpha(0).setDuration(animationDuration);
      animator.withEndAction(new OverlayHideTask(this));
      animator.start();
    }
  }

  public void hideScreenshot() {
    // Returns all swipe state to rest: card gone at x 0, shadow gone, swipe offset 0, and the
    // presenter's initialized and page-moving flags cleared.
    ViewUtils.setGone(screenshotContainer);
    screenshotContainer.clearAnimation();
    screenshotContainer.setX(0);
    ((Epub3AbrPresenter) bookPresenter).initialized = false;
    ViewUtils.setGone(pageShadow);
    bookPresenter.pageController.swipeOffset = 0;
    ((Epub3AbrPresenter) bookPresenter).isPageMoving = false;
  }

}
