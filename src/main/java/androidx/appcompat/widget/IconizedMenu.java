package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

/**
 * The project's popup menu that shows the icons of its items (AppCompat's PopupMenu hides them).
 * It lives in AppCompat's package to reach PopupMenu's popup helper.
 */
public class IconizedMenu extends PopupMenu {

    public IconizedMenu(Context context, View anchor) {
        super(context, anchor);
        mPopup.setForceShowIcon(true);
    }
}
