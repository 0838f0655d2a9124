/*
 * Click handler that pops up an icon menu anchored on the given button for a BookInfo. The menu
 * always holds an open entry. It adds an info entry only when the description is non-empty, so the
 * info dialog never opens with nothing to show. Entries are gathered in a list and handed to
 * IconizedMenuHelper, which fills the menu before it is shown.
 */
package app.annotation.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.IconizedMenu;
import androidx.appcompat.widget.IconizedMenuHelper;

import app.library.adapters.MenuEntry;
import app.model2.BookInfo;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import org.apache.commons.lang3.StringUtils;

public final class OpenMenuClickListener implements View.OnClickListener {
  public final BookInfosPresenter presenter;
  public final Context context;
  public final ImageButton button;
  public final BookInfo noteInfos;

  public OpenMenuClickListener(BookInfosPresenter presenter, Context context, ImageButton button, BookInfo noteInfos) {
    this.presenter = presenter;
    this.context = context;
    this.button = button;
    this.noteInfos = noteInfos;
  }

  @Override
  public final void onClick(View view) {
    IconizedMenu menu = new IconizedMenu(context, button);
    ArrayList<MenuEntry> list = new ArrayList<>();
    list.add(new MenuEntry(context, R.string.open_label, R.drawable.ic_openwith_reader, new OpenWebViewMenuListener(presenter, context, noteInfos)));
    // StringUtils.isNotEmpty treats both null and an empty string as empty.
    if (StringUtils.isNotEmpty(noteInfos.description)) {
      list.add(new MenuEntry(context, R.string.infos_label, R.drawable.ic_menu_info, new InfosMenuItem(presenter, noteInfos)));
    }
    IconizedMenuHelper.populateMenu(menu, list);
    menu.show();
  }

}
