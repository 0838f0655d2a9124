/*
 * Builds and shows a confirmation dialog for deleting a batch of documents split into a cloud
 * group and a local group, then writes the user's choices back into that batch as deletion
 * options. The constructor prepares a titled dialog builder. setButtonListener must be called
 * before showDialog, because buildDialog reads the wrapped listener when it attaches the OK and
 * Cancel buttons. buildDialog inflates and binds the layout, fills one section per group, then
 * sets which book and annotation options are enabled or shown. Pressing either button copies the
 * checkbox and radio state into the batch before the caller's listener runs.
 */
package com.ixrovel.android.library.ui;

import app.eula.MathUtils.DialogHelper;
import app.download.SelectionSide;
import app.download.DeletionBatch;
import app.ui.DialogBuilder;
import app.ui.ViewUtils;
import app.cache.document.Document2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.note.util.NoteType;
import com.ixrovel.annotation.KeepClass;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@KeepClass
public class DeleteDocumentsDialog<T extends Document2> {

    private final Context context;

    private DocumentType documentType;

    /**
     * Batch supplied by the caller; its options field is replaced on every button press, so the
     * caller reads the choices from this same object.
     */
    private final DeletionBatch<T> removeDocumentsTaskInfo;

    /**
     * Starts as ARCHIVE and changes only when a tagged radio button becomes checked.
     */
    private DeleteCloudOptions deleteCloudOption;

    @BindView(R.id.cloud_area)
    public View cloudArea;

    @BindView(R.id.cloud_area_title)
    public TextView cloudAreaTitle;

    @BindView(R.id.cloud_documents_list)
    public TextView cloudDocumentsList;

    @BindView(R.id.cloud_option_radioGroup)
    public RadioGroup cloudOptionsRadioGroup;

    @BindView(R.id.cloud_option_archive)
    public RadioButton radioButtonArchive;

    @BindView(R.id.cloud_option_remove_cloud_only)
    public RadioButton radioButtonRemoveFromCloudOnly;

    @BindView(R.id.cloud_option_remove_enerywhere)
    public RadioButton radioButtonRemoveEverywhere;

    @BindView(R.id.local_area)
    public View localArea;

    @BindView(R.id.local_area_title)
    public TextView localAreaTitle;

    @BindView(R.id.local_documents_list)
    public TextView localDocumentsList;

    @BindView(R.id.book_option_delete_file)
    public CheckBox bookOptionDeleteFile;

    @BindView(R.id.book_option_delete_notes)
    public CheckBox bookOptionDeleteNotes;

    @BindView(R.id.annotation_option_keep_highlight)
    public CheckBox annotationOptionKeepHighlight;

    @BindView(R.id.book_options_area)
    public View bookOptionsArea;

    @BindView(R.id.annotations_options_area)
    public View annotationsOptionsArea;

    /**
     * Both sections stay null until buildDialog assigns them, so hasUnsyncSection checks for null.
     */
    private SelectionSide<T> syncedDocumentsSectionTaskInfo;
    private SelectionSide<T> unsyncedDocumentsSectionTaskInfo;
    private DialogInterface.OnClickListener buttonsListener;

    private final DialogBuilder builder;

    public DeleteDocumentsDialog(Context context, DocumentType documentType, String deleteDialogMessage, DeletionBatch<T> removeDocumentsTaskInfo) {
        this.context = context;
        this.documentType = documentType;
        this.removeDocumentsTaskInfo = removeDocumentsTaskInfo;
        // ARCHIVE is the default cloud option, so with only cloud items the book checkboxes start
        // disabled.
        deleteCloudOption = DeleteCloudOptions.ARCHIVE;
        builder = DialogHelper.instance.createDialogBuilder(context);
        builder.setTitle(deleteDialogMessage);
    }

    private void buildDialog() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_delete_document, null);

        // Binding must come before any access to the annotated views below, which are unset until
        // then.
        ButterKnife.bind(this, view);

        ViewUtils.setVisibleOrGone(bookOptionsArea, documentType == DocumentType.BOOK);
        ViewUtils.setVisibleOrGone(annotationsOptionsArea, documentType == DocumentType.ANNOTATION);
        radioButtonArchive.setText(documentType == DocumentType.BOOK ? R.string.cloud_archive_title_with_notes : R.string.cloud_archive_title);

        // The section fields are assigned inside these calls, before
        // updateDeleteNotesEnabledOption reads the local section through hasUnsyncSection.
        updateSection(syncedDocumentsSectionTaskInfo = removeDocumentsTaskInfo.cloudGroup, cloudArea, cloudAreaTitle, cloudDocumentsList);
        updateSection(unsyncedDocumentsSectionTaskInfo = removeDocumentsTaskInfo.localGroup, localArea, localAreaTitle, localDocumentsList);

        updateDeleteNotesEnabledOption();
        updateKeepHighlightEnabledOption();

        builder.setView(view);
        // Both buttons get the same wrapped listener, which stays null if setButtonListener was
        // not called first.
        builder.setPositiveButton(R.string.ok_label, buttonsListener);
        builder.setNegativeButton(R.string.cancel_label, buttonsListener);
    }

    private boolean hasUnsyncSection() {
        return unsyncedDocumentsSectionTaskInfo != null && unsyncedDocumentsSectionTaskInfo.isNotEmpty();
    }

    /**
     * An unchecked event leaves the option unchanged but still refreshes the book checkboxes; the
     * tag read here is the enum set in updateSection.
     */
    private void onCloudOptionRadioButtonCheckedChange(View radioButton, boolean isChecked) {
        if (isChecked) {
            deleteCloudOption = (DeleteCloudOptions) (radioButton.getTag());
        }
        updateDeleteNotesEnabledOption();
    }

    /**
     * Clicks read the button's current checked state and reuse the checked-change path, so both
     * events go through one handler.
     */
    private void onCloudOptionRadioButtonClicked(View radioButton) {
        boolean isChecked = ((RadioButton) radioButton).isChecked();
        onCloudOptionRadioButtonCheckedChange(radioButton, isChecked);
    }

    /**
     * Example: only cloud items and ARCHIVE selected gives false, disabling both checkboxes;
     * picking REMOVE_FROM_CLOUD or having any local item enables them.
     */
    private void updateDeleteNotesEnabledOption() {
        if (documentType == DocumentType.BOOK) {
            boolean isEnabled = hasUnsyncSection() || deleteCloudOption != DeleteCloudOptions.ARCHIVE;
            bookOptionDeleteFile.setEnabled(isEnabled);
            bookOptionDeleteNotes.setEnabled(isEnabled);
        }
    }

    // The keep-highlight option is shown only when a highlight with content is being deleted.
    private void updateKeepHighlightEnabledOption() {
        // Hidden first, then shown as soon as any item from either group matches, so the loop
        // stops at the first match.
        if (documentType == DocumentType.ANNOTATION) {
            ViewUtils.setGone(annotationOptionKeepHighlight);
            DeletionBatch<T> taskInfo = removeDocumentsTaskInfo;
            List<T> items = new ArrayList<>();
            items.addAll(taskInfo.cloudGroup.items);
            items.addAll(taskInfo.localGroup.items);
            for (T item : items) {
                // The cast holds because this branch runs only for the ANNOTATION document type.
                Annotation annotation = (Annotation) item;
                if (annotation.isHighlight() && !annotation.getContentType().isEmpty()) {
                    ViewUtils.setVisible(annotationOptionKeepHighlight);
                    break;
                }
            }
        }
    }

    private void updateRemoveDocumentsTaskInfo() {
        // A fresh options object is built each time, so earlier button presses leave nothing
        // behind.
        DeletionBatch.DeletionOptions deletionOptions = new DeletionBatch.DeletionOptions();
        deletionOptions.deleteFiles = bookOptionDeleteFile.isChecked();
        deletionOptions.withDeps = bookOptionDeleteNotes.isChecked();
        deletionOptions.cloudDeletion = annotationOptionKeepHighlight.isChecked();
        // The cloud option is left null when there are no cloud items, so the radio choice is
        // ignored for local-only batches.
        deletionOptions.cloudOptions = removeDocumentsTaskInfo.cloudGroup.isNotEmpty() ? deleteCloudOption : null;
        removeDocumentsTaskInfo.options = deletionOptions;
    }

    private void updateSection(SelectionSide<T> section, View sectionArea, TextView sectionTitle, TextView documentsList) {
        // An empty section is hidden and skipped entirely.
        ViewUtils.setVisibleOrGone(sectionArea, section.isNotEmpty());

        if (section.isNotEmpty()) {
            // The enabled flag picks the cloud or device title; for example three items fill the
            // first placeholder with the string "3" and the second with the section title.
            int titleResource = section.enabled ? R.string.x_items_on_the_cloud : R.string.x_items_on_your_device;
            ViewUtils.setTextIfTextView(sectionTitle, context.getString(titleResource, new StringBuilder().append(section.size()).toString(), section.title));

            // The radio buttons are tagged and wired only for the enabled section, so
            // onCloudOptionRadioButtonCheckedChange can cast each tag to a cloud option.
            if (section.enabled) {
                radioButtonArchive.setTag(DeleteCloudOptions.ARCHIVE);
                radioButtonArchive.setOnClickListener((View v) -> onCloudOptionRadioButtonClicked(v));
                radioButtonArchive.setOnCheckedChangeListener((CompoundButton v, boolean c) -> onCloudOptionRadioButtonCheckedChange(v, c));

                radioButtonRemoveFromCloudOnly.setTag(DeleteCloudOptions.REMOVE_FROM_CLOUD);
                radioButtonRemoveFromCloudOnly.setOnClickListener((v) -> onCloudOptionRadioButtonClicked(v));
                radioButtonRemoveFromCloudOnly.setOnCheckedChangeListener((v, c) -> onCloudOptionRadioButtonCheckedChange(v, c));

                radioButtonRemoveEverywhere.setTag(DeleteCloudOptions.REMOVE_FROM_EVERYWHERE);
                radioButtonRemoveEverywhere.setOnClickListener((v) -> onCloudOptionRadioButtonClicked(v));
                radioButtonRemoveEverywhere.setOnCheckedChangeListener((v, c) -> onCloudOptionRadioButtonCheckedChange(v, c));
            }

            StringBuilder documentsListText = new StringBuilder();
            for (T item : section.items) {
                String annotationTitle = item.getDisplayTitle();
                // Annotations without a display title fall back to the section id, then the
                // content text, then the name of their note type.
                if (StringUtils.isEmpty(annotationTitle) && item.getType() == DocumentType.ANNOTATION) {
                    Annotation highlight = (Annotation) item;
                    if (StringUtils.isNotEmpty(highlight.sectionId)) {
                        // abbreviate caps the text at 30 characters including the ellipsis, so a
                        // 40-character id becomes its first 27 characters plus "...".
                        annotationTitle = StringUtils.abbreviate(highlight.sectionId, 30);
                    } else if (StringUtils.isNotEmpty(highlight.contentText)) {
                        annotationTitle = StringUtils.abbreviate(highlight.contentText, 30);
                    } else {
                        annotationTitle = section.context.getString(NoteType.findNameFromContentType(highlight.getContentType()));
                    }
                }
                documentsListText.append("— ").append(annotationTitle);
                // With one item no newline is added; with several, a newline follows each entry.
                if (section.items.size() - 1 > 0) {
                    documentsListText.append("\n");
                }
            }
            ViewUtils.setTextIfTextView(documentsList, documentsListText);
        }
    }

    public void setButtonListener(DialogInterface.OnClickListener buttonsListener) {
        // The wrapper saves the dialog's state into the batch before delegating, so the caller's
        // listener always sees current options, on Cancel as well as OK.
        this.buttonsListener = ((dialog, which) -> {
            updateRemoveDocumentsTaskInfo();
            buttonsListener.onClick(dialog, which);
        });
    }

    /**
     * Each call builds the view again and shows a new dialog from the same builder.
     */
    public AlertDialog showDialog() {
        buildDialog();
        return builder.show();
    }
}
