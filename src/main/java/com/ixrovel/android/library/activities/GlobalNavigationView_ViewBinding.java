/*
 * Binds the child views of a GlobalNavigationView by resource id into the target's fields and
 * wires debounced click listeners that forward to the target's handler methods. The parent binding
 * runs first in the constructor and last in unbind. unbind reverses everything: it clears the
 * target's fields, detaches every listener and drops the stored views. It may run only once, after
 * construction.
 */
package com.ixrovel.android.library.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GlobalNavigationView_ViewBinding extends BaseGlobalNavigationView_ViewBinding {
    /**
     * Non-null from construction until unbind; null means the bindings are already cleared, which
     * is how a second unbind is detected.
     */
    private GlobalNavigationView target;

    /**
     * Views kept so unbind can remove their click listeners. The settings and books views have no
     * field on the target and are reachable only through these.
     */
    private View notesAreaView;
    private View homeItemView;
    private View webstoreItemView;
    private View settingsItemView;
    private View themeItemView;
    private View contactsItemView;
    private View booksAreaView;

    @UiThread
    public GlobalNavigationView_ViewBinding(GlobalNavigationView target) {
        // The target view is also the root searched for child ids.
        this(target, target);
    }

    @Override
    public void unbind() {
        GlobalNavigationView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navDrawerNbBooksBtn = null;
        target.navDrawerNbNotesBtn = null;
        target.navDrawerNotesArea = null;
        target.navDrawerHeaderSeparator = null;
        target.homeItem = null;
        target.webstoreItem = null;
        target.themeItem = null;
        target.themeIcon = null;
        target.contactsItem = null;
        target.contactsCounterView = null;

        // Removing the listeners keeps later clicks from calling handlers on a target whose fields
        // are already null.
        notesAreaView.setOnClickListener(null);
        notesAreaView = null;
        homeItemView.setOnClickListener(null);
        homeItemView = null;
        webstoreItemView.setOnClickListener(null);
        webstoreItemView = null;
        settingsItemView.setOnClickListener(null);
        settingsItemView = null;
        themeItemView.setOnClickListener(null);
        themeItemView = null;
        contactsItemView.setOnClickListener(null);
        contactsItemView = null;
        booksAreaView.setOnClickListener(null);
        booksAreaView = null;

        // The parent clears its own bindings only after this class has finished.
        super.unbind();
    }

    @UiThread
    public GlobalNavigationView_ViewBinding(GlobalNavigationView target, View source) {
        // The parent binds its fields from the same source before any lookup here.
        super(target, source);

        this.target = target;

        // Plain findViewById lookups are optional: the field is null when the layout lacks the id.
        // The findRequiredView calls below fail instead, using the quoted description in the
        // error.
        target.navDrawerNbBooksBtn = source.findViewById(R.id.navdrawer_nb_books_btn);
        target.navDrawerNbNotesBtn = source.findViewById(R.id.navdrawer_nb_notes_btn);
        View view;
        target.navDrawerNotesArea = view = Utils.findRequiredView(source, R.id.navdrawer_notes_area, "method 'notesClicked'");
        notesAreaView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // runs notesClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.notesClicked();
            }
        });
        target.navDrawerHeaderSeparator = source.findViewById(R.id.navdrawer_header_separator);
        target.homeItem = view = Utils.findRequiredView(source, R.id.home_item, "method 'homeClicked'");
        homeItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.homeClicked();
            }
        });
        target.webstoreItem = view = Utils.findRequiredView(source, R.id.webstore_item, "method 'webstoreClicked'");
        webstoreItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.webstoreClicked();
            }
        });
        // The settings view is bound only for its listener and is never assigned to a target
        // field.
        settingsItemView = view = Utils.findRequiredView(source, R.id.settings_item, "method 'settingsClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settingsClicked();
            }
        });
        target.themeItem = view = Utils.findRequiredView(source, R.id.theme_item, "method 'nightModeClicked'");
        themeItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nightModeClicked();
            }
        });
        // castView checks that the optional lookup result is an ImageView, and the quoted
        // description names the field if the type is wrong.
        target.themeIcon = Utils.castView(source.findViewById(R.id.theme_icon), R.id.theme_icon, "field 'themeIcon'", ImageView.class);
        target.contactsItem = view = Utils.findRequiredView(source, R.id.contacts, "method 'contactsClicked'");
        contactsItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactsClicked();
            }
        });
        // Same optional, type-checked lookup as themeIcon, here expecting a TextView.
        target.contactsCounterView = Utils.castView(source.findViewById(R.id.counterView), R.id.counterView, "field 'contactsCounterView'", TextView.class);
        // The books area is bound only for its listener, so unbind reaches it only through
        // booksAreaView.
        booksAreaView = view = Utils.findRequiredView(source, R.id.navdrawer_books_area, "method 'booksClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.booksClicked();
            }
        });
    }
}
