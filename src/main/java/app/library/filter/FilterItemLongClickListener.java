/*
 * Long-press handler for metadata rows. It opens an edit dialog for the row's MetadataItem and
 * links the dialog's positive button to the title field through a RequiredFieldsWatcher.
 */
package app.library.filter;

import app.collections.ui.MetadataEditDialog;
import app.eula.MathUtils;
import app.metadata.model.MetadataItem;
import app.ui.RequiredFieldsWatcher;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.ixrovel.android.library.fragment.FilterFragment;

public final class FilterItemLongClickListener implements AdapterView.OnItemLongClickListener {

  public final FilterFragment fragment;

  public FilterItemLongClickListener(FilterFragment fragment) {
    this.fragment = fragment;
  }

  public final boolean onItemLongClick(final AdapterView adapterView, final View view, final int position, final long id) {
    final FilterFragment fragment = this.fragment;
    final MetadataItem metadataItem = (MetadataItem) view.getTag();
    // Rows with no tagged item, or whose item has no id, open nothing.
    if (metadataItem != null && metadataItem.id != null) {
      final MetadataEditDialog metadataEditDialog = new MetadataEditDialog(fragment.activity, metadataItem, fragment.getItemRepository(), fragment);
      MathUtils.DialogHelper.showDialog(fragment.activity, metadataEditDialog.dialog, false);
      // -1 is DialogInterface.BUTTON_POSITIVE. The button is fetched only after showDialog has
      // run.
      final Button button = metadataEditDialog.dialog.getButton(-1);
      final EditText titleField = metadataEditDialog.titleField;
      titleField.addTextChangedListener(new RequiredFieldsWatcher(button));
    }
    // Returns true even when no dialog opened, so the long press is always consumed.
    return true;
  }
}
