/*
 * Reacts to the book-load result: false closes the screen, true shows the first page and prepares
 * the toolbar. When book info is present, the title and a close-on-navigation listener are set.
 * The menu is then rebuilt, icons are tinted, night and day items are shown according to the e-ink
 * and CSS settings, and the screen's menu listener is installed. The loading flag is set only on
 * this success path.
 */
package app.reader.callbacks;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.ui.ThemeManager;
import app.ui.ViewUtils;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Consumer that sets up the toolbar after book is loaded.
 * Configures toolbar title, navigation, and menu.
 */
public final class ToolbarSetupConsumer implements Consumer {

    public final WebPagePanel screen;

    public ToolbarSetupConsumer(WebPagePanel screen) {
        this.screen = screen;
    }

    @Override
    public final void accept(Object isLoaded) {
        WebPagePanel screen = this.screen;
        // A non-Boolean value fails this cast, and a null one fails when unboxed below.
        Boolean loaded = (Boolean) isLoaded;

        if (!loaded) {
            screen.finish();
            return;
        }

        screen.pageController.showFirstPage();

        Toolbar toolbar = screen.toolbar;
        if (toolbar != null && screen.pageController.bookInfos != null) {
            toolbar.setTitle(screen.pageController.bookInfos.getTitle());
            toolbar.setNavigationOnClickListener(new CloseClickListener(screen));
        }

        Toolbar toolbarRef = screen.toolbar;
        if (toolbarRef != null) {
            final Menu menu = toolbarRef.getMenu();
            // Clearing before inflating stops repeated calls from adding the menu items twice.
            menu.clear();
            toolbarRef.inflateMenu(R.menu.menu_web_page);
            ViewUtils.tintMenuIcons(toolbar.getMenu(), ViewUtils.resolveColor(toolbar.getContext(), R.attr.actionBarMenuColor));
            final boolean isEInkMode = ThemeManager.isEinkMode();
            final boolean isCssEnabled = ThemeManager.isCssEnabled();

            final MenuItem nightItem = toolbar.getMenu().findItem(R.id.night_mode);
            // E-ink mode hides both items; otherwise CSS enabled shows day mode, and CSS disabled
            // shows night mode.
            final boolean showNightMode = !isEInkMode && !isCssEnabled;
            if (nightItem != null) {
                nightItem.setVisible(showNightMode);
            }

            final MenuItem dayItem = toolbar.getMenu().findItem(R.id.day_mode);
            final boolean showDayMode = !isEInkMode && isCssEnabled;
            if (dayItem != null) {
                dayItem.setVisible(showDayMode);
            }

            toolbarRef.setOnMenuItemClickListener(screen.new WebPageMenuListener());
        }
        // Not reached when loading failed, because that branch returns early.
        screen.loading = true;
    }
}
