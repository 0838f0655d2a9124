/*
 * Connects a delete-documents dialog to the widgets in its layout by writing each looked-up view
 * into one of the dialog's fields. The constructor takes the dialog and a root view, and fills
 * every field from that root. unbind later sets those same fields back to null. Between the two
 * calls the dialog can read its widgets directly. The binder keeps the dialog in its own field, so
 * it can tell whether unbinding has already happened.
 */
package com.ixrovel.android.library.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class DeleteDocumentsDialog_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; a null value means the bindings were already
   * cleared.
   */
  private DeleteDocumentsDialog target;

  @UiThread
  public DeleteDocumentsDialog_ViewBinding(DeleteDocumentsDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not found under source, and the quoted text names the
    // field in that error; cloudArea is kept as a plain View with no cast.
    target.cloudArea = Utils.findRequiredView(source, R.id.cloud_area, "field 'cloudArea'");
    // castView also checks the found view's class and fails with the same field description if it
    // is not a TextView.
    target.cloudAreaTitle = Utils.castView(Utils.findRequiredView(source, R.id.cloud_area_title, "field 'cloudAreaTitle'"), R.id.cloud_area_title, "field 'cloudAreaTitle'", TextView.class);
    target.cloudDocumentsList = Utils.castView(Utils.findRequiredView(source, R.id.cloud_documents_list, "field 'cloudDocumentsList'"), R.id.cloud_documents_list, "field 'cloudDocumentsList'", TextView.class);
    // The radio group and its three buttons are bound separately, so the dialog can read the group
    // and also refer to each button.
    target.cloudOptionsRadioGroup = Utils.castView(Utils.findRequiredView(source, R.id.cloud_option_radioGroup, "field 'cloudOptionsRadioGroup'"), R.id.cloud_option_radioGroup, "field 'cloudOptionsRadioGroup'", RadioGroup.class);
    target.radioButtonArchive = Utils.castView(Utils.findRequiredView(source, R.id.cloud_option_archive, "field 'radioButtonArchive'"), R.id.cloud_option_archive, "field 'radioButtonArchive'", RadioButton.class);
    target.radioButtonRemoveFromCloudOnly = Utils.castView(Utils.findRequiredView(source, R.id.cloud_option_remove_cloud_only, "field 'radioButtonRemoveFromCloudOnly'"), R.id.cloud_option_remove_cloud_only, "field 'radioButtonRemoveFromCloudOnly'", RadioButton.class);
    target.radioButtonRemoveEverywhere = Utils.castView(Utils.findRequiredView(source, R.id.cloud_option_remove_enerywhere, "field 'radioButtonRemoveEverywhere'"), R.id.cloud_option_remove_enerywhere, "field 'radioButtonRemoveEverywhere'", RadioButton.class);
    // The local area follows the same pattern as the cloud area: a plain container view, a title
    // and a document-list TextView.
    target.localArea = Utils.findRequiredView(source, R.id.local_area, "field 'localArea'");
    target.localAreaTitle = Utils.castView(Utils.findRequiredView(source, R.id.local_area_title, "field 'localAreaTitle'"), R.id.local_area_title, "field 'localAreaTitle'", TextView.class);
    target.localDocumentsList = Utils.castView(Utils.findRequiredView(source, R.id.local_documents_list, "field 'localDocumentsList'"), R.id.local_documents_list, "field 'localDocumentsList'", TextView.class);
    // The three option checkboxes must be CheckBox instances, or the cast fails.
    target.bookOptionDeleteFile = Utils.castView(Utils.findRequiredView(source, R.id.book_option_delete_file, "field 'bookOptionDeleteFile'"), R.id.book_option_delete_file, "field 'bookOptionDeleteFile'", CheckBox.class);
    target.bookOptionDeleteNotes = Utils.castView(Utils.findRequiredView(source, R.id.book_option_delete_notes, "field 'bookOptionDeleteNotes'"), R.id.book_option_delete_notes, "field 'bookOptionDeleteNotes'", CheckBox.class);
    target.annotationOptionKeepHighlight = Utils.castView(Utils.findRequiredView(source, R.id.annotation_option_keep_highlight, "field 'annotationOptionKeepHighlight'"), R.id.annotation_option_keep_highlight, "field 'annotationOptionKeepHighlight'", CheckBox.class);
    // The two option areas are bound as plain Views, like the other area containers.
    target.bookOptionsArea = Utils.findRequiredView(source, R.id.book_options_area, "field 'bookOptionsArea'");
    target.annotationsOptionsArea = Utils.findRequiredView(source, R.id.annotations_options_area, "field 'annotationsOptionsArea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteDocumentsDialog target = this.target;
    // A second unbind reaches this guard and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference first, so any later call fails at the guard above.
    this.target = null;

    // Nulling each field leaves the dialog holding no references to the bound views.
    target.cloudArea = null;
    target.cloudAreaTitle = null;
    target.cloudDocumentsList = null;
    target.cloudOptionsRadioGroup = null;
    target.radioButtonArchive = null;
    target.radioButtonRemoveFromCloudOnly = null;
    target.radioButtonRemoveEverywhere = null;
    target.localArea = null;
    target.localAreaTitle = null;
    target.localDocumentsList = null;
    target.bookOptionDeleteFile = null;
    target.bookOptionDeleteNotes = null;
    target.annotationOptionKeepHighlight = null;
    target.bookOptionsArea = null;
    target.annotationsOptionsArea = null;
  }
}
