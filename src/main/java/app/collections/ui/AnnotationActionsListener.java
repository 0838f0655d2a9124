/*
 * Handles clicks on the bulk-action buttons of an annotation selection. It copies the controller's
 * current selection, keeps only the annotations the current user owns, and then uses the clicked
 * view's id to delete, share, add to a collection or tag them. The controller's action handler
 * must be a SelectionMarkerListener, whose panel, adapter and model fields supply the targets for
 * each action. A button id that matches none of the four does nothing.
 */
package app.collections.ui;

import android.view.View;

import app.eula.MathUtils.DialogHelper;
import app.library.adapters.BaseItemAdapter;
import app.library.adapters.ReaderNotesAdapter;
import app.library.dialog.TagDialog;
import app.notes.export.NoteShareUtils;
import app.reader.chrome.ReaderChromeBase;
import app.reader.panels.SelectionMarkerListener;
import app.reader.panels.AnnotationSelectionAdapterListener;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.HashSet;

public final class AnnotationActionsListener implements View.OnClickListener {
  public final SelectionController controller;

  public AnnotationActionsListener(SelectionController selectionController) {
    this.controller = selectionController;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    SelectionController selectionController = this.controller;
    SelectionController.ActionHandler actionHandler = selectionController.actionHandler;
    // Without an action handler the click is ignored, so nothing is copied or filtered.
    if (actionHandler != null) {
      // Copying into a new set keeps later changes to the live selection from affecting this pass.
      HashSet selected = new HashSet<>(selectionController.selection.getSelectedItems());
      // The cast throws ClassCastException if any other handler type was installed.
      SelectionMarkerListener adapterListener =
          (SelectionMarkerListener) actionHandler;
      ReaderAnnotationsPanel.TabFactory annotationsSelection = adapterListener.panel;
      SelectionController listController = adapterListener.adapter;
      BaseItemAdapter adapter = adapterListener.model;
      HashSet annotations = new HashSet<>();
      for (Annotation annotation : (HashSet<Annotation>) selected) {
        // Annotations the current user does not own are dropped, so with three selected of which
        // one is foreign, each action receives two.
        if (DialogHelper.isOwnedByCurrentUser(annotation)) {
          annotations.add(annotation);
        }
      }
      if (view.getId() == R.id.delete) {
        // The list controller's selection observer is passed along with the filtered set.
        annotationsSelection.loadAnnotations(annotations, listController.selectionObserver());
      } else if (view.getId() == R.id.share) {
        ReaderAnnotationsPanel panel = annotationsSelection.outer;
        NoteShareUtils.shareAnnotations(
            annotations,
            panel.annotations.getSession(),
            panel.reader.getLibrary(),
            panel.shareService,
            panel.reader.getActivity(),
            panel);
      } else if (view.getId() == R.id.add_to_collection) {
        // Adding to a collection and tagging both require the model to be a ReaderNotesAdapter.
        ReaderNotesAdapter notesAdapter = (ReaderNotesAdapter) adapter;
        AnnotationSelectionAdapterListener callback =
            new AnnotationSelectionAdapterListener(annotationsSelection, notesAdapter, annotations);
        CollectionArrangeDialog.show(
            ((ReaderChromeBase) annotationsSelection.outer.readerMenu.getHost())
                .activity,
            annotationsSelection.outer.annotationSelection,
            annotations,
            callback);
      } else if (view.getId() == R.id.add_tag) {
        // The adapter's notifyDataSetChanged is passed in as a callback so the dialog can make the
        // list redraw.
        new TagDialog<>(
                annotationsSelection.outer.reader.getActivity(),
                annotationsSelection.outer.panelView,
                ((ReaderNotesAdapter) adapter).selectionHelper,
                adapter::notifyDataSetChanged)
            .showTagDialog(annotations);
      }
    }
  }
}
