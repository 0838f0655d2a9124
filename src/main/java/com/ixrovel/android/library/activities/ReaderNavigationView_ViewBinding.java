/*
 * Binds seven menu items of a reader navigation view to click handlers on the target. Five of the
 * items are also stored in target fields. The constructor first runs the superclass constructor,
 * so the base bindings exist before these. It then finds each required view under the source view,
 * assigns it where there is a field, and attaches a debouncing listener that calls the matching
 * target method. The binder keeps its own reference to all seven views so that unbind can detach
 * every listener and drop the references before handing off to the superclass.
 */
package com.ixrovel.android.library.activities;

import android.view.View;

import androidx.annotation.UiThread;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReaderNavigationView_ViewBinding extends BaseGlobalNavigationView_ViewBinding {
    /**
     * Non-null from construction until unbind; null marks this binding as cleared.
     */
    private ReaderNavigationView target;
    /**
     * These view references belong to the binder, not the target, so unbind can reach the table of
     * contents and progress items, which have no target field.
     */
    private View infoItemView;
    private View buyFullVersionView;
    private View updateVersionView;
    private View deactivateView;
    private View helpView;
    private View tableOfContentsView;
    private View progressView;

    @UiThread
    public ReaderNavigationView_ViewBinding(ReaderNavigationView target) {
        // The target itself is the search root, so every id looked up below must sit inside its
        // own view hierarchy.
        this(target, target);
    }

    @Override
    public void unbind() {
        ReaderNavigationView target = this.target;
        // A second unbind throws instead of passing silently, because the view references below
        // would already be null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.infoItem = null;
        target.buyFullVersionItem = null;
        target.updateVersionItem = null;
        target.deactivateItem = null;
        target.helpItem = null;
        // Removing the listener stops clicks from reaching a target whose fields have already been
        // cleared.
        this.infoItemView.setOnClickListener(null);
        this.infoItemView = null;
        this.buyFullVersionView.setOnClickListener(null);
        this.buyFullVersionView = null;
        this.updateVersionView.setOnClickListener(null);
        this.updateVersionView = null;
        this.deactivateView.setOnClickListener(null);
        this.deactivateView = null;
        this.helpView.setOnClickListener(null);
        this.helpView = null;
        this.tableOfContentsView.setOnClickListener(null);
        this.tableOfContentsView = null;
        this.progressView.setOnClickListener(null);
        this.progressView = null;
        // Base bindings are cleared last, in reverse order of construction.
        super.unbind();
    }

    @UiThread
    public ReaderNavigationView_ViewBinding(ReaderNavigationView target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView throws if the id is absent, and this description names the field and
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.info_item, "field 'infoItem' and method 'bookInfos'");
        target.infoItem = view;
        this.infoItemView = view;
        // The anonymous listener calls through the constructor parameter, so it relies on unbind
        // removing it. The debouncing base class suppresses rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bookInfos();
            }
        });
        view = Utils.findRequiredView(source, R.id.buy_full_version_item, "field 'buyFullVersionItem' and method 'buyFullVersion'");
        target.buyFullVersionItem = view;
        this.buyFullVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyFullVersion();
            }
        });
        view = Utils.findRequiredView(source, R.id.update_version_item, "field 'updateVersionItem' and method 'updateVersion'");
        target.updateVersionItem = view;
        this.updateVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateVersion();
            }
        });
        view = Utils.findRequiredView(source, R.id.deactivate_item, "field 'deactivateItem' and method 'deactivateLicense'");
        target.deactivateItem = view;
        this.deactivateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deactivateLicense();
            }
        });
        view = Utils.findRequiredView(source, R.id.help_item, "field 'helpItem' and method 'help'");
        target.helpItem = view;
        this.helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.help();
            }
        });
        // The table of contents and progress items bind only a click method, with no target field,
        // so only the binder holds them.
        View view2 = Utils.findRequiredView(source, R.id.table_of_contents_item, "method 'goToTableOfContent'");
        this.tableOfContentsView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToTableOfContent();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.progress_item, "method 'goToProgress'");
        this.progressView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToProgress();
            }
        });
    }
}
