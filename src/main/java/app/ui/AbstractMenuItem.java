/*
 * A MenuItem backed by a single action View. Title, shortcuts, checked state, intent and click
 * listener live in public fields, while visibility and enabled state are written to the action
 * view. Setting an action view makes this item that view's click listener, so tapping the view
 * runs the item's action. Group, order, submenu, expansion and menu info always report fixed
 * defaults. The constructor must supply the context before setActionView(int) or setTitle(int) is
 * called, and an action view must be set before isVisible or setEnabled.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public abstract class AbstractMenuItem implements MenuItem, android.view.View.OnClickListener {
   public int itemId;
   public MenuItem.OnMenuItemClickListener onMenuItemClickListener;
   public CharSequence title;
   public CharSequence titleCondensed;
   public Context context;
   public boolean checkable;
   public boolean checked;
   public ActionProvider actionProvider;
   public char alphabeticShortcut;
   public char numericShortcut;
   public View actionView;
   public Intent intent;

   public MenuItem.OnMenuItemClickListener getOnMenuItemClickListener() {
      return this.onMenuItemClickListener;
   }

   public ActionProvider getActionProvider() {
      return this.actionProvider;
   }

   public boolean collapseActionView() {
      return false;
   }

   public boolean expandActionView() {
      return false;
   }

   public View getActionView() {
      return this.actionView;
   }

   public char getAlphabeticShortcut() {
      return this.alphabeticShortcut;
   }

   public int getGroupId() {
      return 0;
   }

   public Intent getIntent() {
      return this.intent;
   }

   public int getItemId() {
      return this.itemId;
   }

   public ContextMenu.ContextMenuInfo getMenuInfo() {
      return null;
   }

   public char getNumericShortcut() {
      return this.numericShortcut;
   }

   public int getOrder() {
      return 0;
   }

   public SubMenu getSubMenu() {
      return null;
   }

   public CharSequence getTitle() {
      return this.title;
   }

   public CharSequence getTitleCondensed() {
      return this.titleCondensed;
   }

   public boolean hasSubMenu() {
      return false;
   }

   public boolean isActionViewExpanded() {
      return false;
   }

   public boolean isCheckable() {
      return this.checkable;
   }

   public boolean isChecked() {
      return this.checked;
   }

   public boolean isEnabled() {
      return false;
   }

   public boolean isVisible() {
      // Visibility 0 is View.VISIBLE, so INVISIBLE and GONE both read as hidden; with no action
      // view set, this dereferences null.
      return this.getActionView().getVisibility() == 0;
   }

   /**
    * The intent wins: when both an intent and a listener are set, only the activity starts. The
    * listener's boolean result is ignored, and with neither set a click does nothing.
    */
   public void onClick(View view) {
      if (this.getIntent() != null) {
         this.context.startActivity(this.getIntent());
      } else if (this.getOnMenuItemClickListener() != null) {
         this.getOnMenuItemClickListener().onMenuItemClick(this);
      }

   }

   public MenuItem setActionProvider(ActionProvider actionProvider) {
      this.actionProvider = actionProvider;
      return this;
   }

   public MenuItem setActionView(View view) {
      this.actionView = view;
      // This replaces any click listener the view already had, and a null view fails here before
      // any listener is set.
      view.setOnClickListener(this);
      return this;
   }

   public MenuItem setActionView(int layoutResId) {
      // Goes through setActionView(View) so the inflated view also gets this item as its click
      // listener.
      this.setActionView(LayoutInflater.from(this.context).inflate(layoutResId, null));
      return this;
   }

   public MenuItem setAlphabeticShortcut(char alphaChar) {
      this.alphabeticShortcut = alphaChar;
      return this;
   }

   public MenuItem setCheckable(boolean checkable) {
      this.checkable = checkable;
      return this;
   }

   public MenuItem setChecked(boolean checked) {
      this.checked = checked;
      return this;
   }

   public MenuItem setEnabled(boolean enabled) {
      // Enabled state is written only to the action view, so one must be set first.
      this.getActionView().setEnabled(enabled);
      return this;
   }

   public MenuItem setIntent(Intent intent) {
      this.intent = intent;
      return this;
   }

   public MenuItem setNumericShortcut(char numericChar) {
      this.numericShortcut = numericChar;
      return this;
   }

   /**
    * The expand listener is accepted and dropped; only the chaining return is kept.
    */
   public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
      return this;
   }

   public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
      this.onMenuItemClickListener = listener;
      return this;
   }

   public void setShowAsAction(int actionEnum) {
   }

   public MenuItem setShowAsActionFlags(int actionEnum) {
      return this;
   }

   /**
    * Arguments come numeric first, then alphabetic, matching the MenuItem signature; each is
    * stored by its own setter.
    */
   public MenuItem setShortcut(char numericChar, char alphaChar) {
      this.setAlphabeticShortcut(alphaChar);
      this.setNumericShortcut(numericChar);
      return this;
   }

   public MenuItem setTitle(CharSequence title) {
      this.title = title;
      return this;
   }

   public MenuItem setTitle(int titleResId) {
      // Looks up the string through the stored context, then stores it as a CharSequence title.
      return this.setTitle(this.context.getString(titleResId));
   }

   public MenuItem setTitleCondensed(CharSequence titleCondensed) {
      this.titleCondensed = titleCondensed;
      return this;
   }

   public MenuItem setVisible(boolean visible) {
      // ViewUtils.setVisible maps false to GONE and does nothing when no action view is set.
      ViewUtils.setVisible(this.getActionView(), visible);
      return this;
   }

   public AbstractMenuItem(Context context) {
      this.context = context;
   }
}
