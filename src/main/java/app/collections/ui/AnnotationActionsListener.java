package app.collections.ui;

import android.view.View;

import app.eula.MathUtils.DialogHelper;
import app.library.adapters.BaseItemAdapter;
import app.library.adapters.ReaderNotesAdapter;
import app.library.dialog.TagDialog;
import app.notes.export.NoteShareUtils;
import app.reader.chrome.ReaderChromeBase;
import app.reader.panels.AddToCollectionCallback;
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
    if (actionHandler != null) {
      HashSet selected = new HashSet<>(selectionController.selection.getSelectedItems());
      AnnotationSelectionAdapterListener adapterListener =
          (AnnotationSelectionAdapterListener) actionHandler;
      ReaderAnnotationsPanel.AnnotationsSelection annotationsSelection = adapterListener.selection;
      SelectionController listController = adapterListener.controller;
      BaseItemAdapter adapter = adapterListener.adapter;
      HashSet annotations = new HashSet<>();
      for (Annotation annotation : (HashSet<Annotation>) selected) {
        if (DialogHelper.isOwnedByCurrentUser(annotation)) {
          annotations.add(annotation);
        }
      }
      if (view.getId() == R.id.delete) {
        annotationsSelection.delete(annotations, listController.getSelectionMode());
      } else if (view.getId() == R.id.share) {
        ReaderAnnotationsPanel panel = annotationsSelection.panel;
        NoteShareUtils.share(
            annotations,
            panel.activity,
            panel.annotationService,
            panel.noteExporter,
            panel.controller.getBook(),
            panel);
      } else if (view.getId() == R.id.add_to_collection) {
        ReaderNotesAdapter notesAdapter = (ReaderNotesAdapter) adapter;
        AddToCollectionCallback callback =
            new AddToCollectionCallback(annotationsSelection, notesAdapter, annotations);
        CollectionDialogs.addToCollection(
            ((ReaderChromeBase) annotationsSelection.panel.readerPresenter.getChrome())
                .documentService,
            annotationsSelection.panel.collectionsManager,
            annotations,
            callback);
      } else if (view.getId() == R.id.add_tag) {
        new TagDialog<>(
                annotationsSelection.panel.controller.getBook(),
                annotationsSelection.panel.activity,
                ((ReaderNotesAdapter) adapter).tagService,
                adapter::notifyDataSetChanged)
            .show(annotations);
      }
    }
  }
}
