/*
 * Selection session for group members in the share popup. It passes an adapter host supplier and a
 * selection supplier to SelectionSessionWrapper, and after each selection notification it also
 * calls the popup's onCopyrightToggled.
 */
package app.collections.ui;

import app.selection.recycler.multi.AdapterHost;
import app.cloud.ui.share.SharePopup;
import app.library.model.SelectableEntry;
import app.model.ValueSupplier;

import com.ixrovel.cloud.share.GroupMember;

public class GroupMemberListTask extends SelectionSessionWrapper<SelectableEntry<GroupMember>> {
  public final SharePopup loader;

  public GroupMemberListTask(
      SharePopup sharePopup,
      ValueSupplier<AdapterHost> valueSupplier,
      ValueSupplier<Selection<SelectableEntry<GroupMember>>> valueSupplier2) {
    super(valueSupplier, valueSupplier2);
    this.loader = sharePopup;
  }

  @Override // app.collections.ui.SelectionSessionWrapper
  public void notifySelection() {
    // The base notification runs first, so the popup reacts after the session's own handling is
    // done.
    super.notifySelection();
    this.loader.onCopyrightToggled();
  }
}
