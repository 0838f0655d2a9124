/*
 * Edits one metadata type of a document (tags, collections or authors, depending on the type) in a
 * dialog. The tags list is a working copy of wrappers around the document's metadata, and the
 * flow-laid recycler adapter shares that list. addTag writes a new item straight into the document
 * and the adapter. Tapping an item removes it only from the working list, and saveChanges replaces
 * the document's collection for the type with that list before notifying the listener. The
 * autocomplete suggestions are existingTags minus the current names, sorted. showMetadataDialog
 * must fill existingTags before refreshSuggestions runs, because copying a null list throws.
 */
package app.collections.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroMarker;
import app.cover.CoverStore;
import app.eula.MathUtils.DialogHelper;
import app.library.adapters.MetadataItemAdapter;
import app.metadata.model.MetadataItem;
import app.ui.DialogBuilder;
import app.ui.ViewUtils;
import util.text.TextUtils2;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MetadataListDialog<T extends Document2> implements MetadataItemAdapter.OnMetadataItemClickListener {
    /**
     * Working list of adapter items; it is the same object handed to the adapter, so changes here
     * appear after a notify.
     */
    public final List<app.library.adapters.MetadataItem> tags;
    public final T document;
    public final AlertDialog dialog;
    public final AutoCompleteTextView editText;
    public final TextView emptyLabel;
    public final ImageView coverView;
    public final ImageButton addTagButton;
    /**
     * Stays null until showMetadataDialog fills it with every title of this metadata type known to
     * the source.
     */
    public List<String> existingTags;
    public final MnoActivity activity;
    public final MetadataItemAdapter adapter;
    public final MetadataChangeListener<T> listener;
    public final SynchroMarker<T> metadataSource;
    public final TypeMetadata type;

    public interface MetadataChangeListener<T extends Document2> {
        void onMetadataChanged(T t);
    }

    /**
     * List.remove(Object) drops one equal name per current item, and the match is case-sensitive;
     * for example, existing [b, a, c] with current [c] offers [a, b].
     */
    public final void refreshSuggestions() {
        this.adapter.notifyDataSetChanged();
        // The empty label is visible exactly when no item is in the working list.
        ViewUtils.setVisibleOrGone(this.emptyLabel, this.tags.isEmpty());
        List<String> sortedTags = new ArrayList<>(this.existingTags);
        for (app.library.adapters.MetadataItem tag : this.tags) {
            sortedTags.remove(tag.metadata.name);
        }
        String[] allTags = new String[sortedTags.size()];
        sortedTags.toArray(allTags);
        Arrays.sort(allTags);
        this.editText.setAdapter(new ArrayAdapter<>(this.activity, android.R.layout.simple_dropdown_item_1line, allTags));
    }

    /**
     * Unwraps the working items and replaces the document's whole collection for this type, so
     * items removed in the dialog are dropped from the document here.
     */
    public final void saveChanges() {
        T t = this.document;
        TypeMetadata typeMetadata = this.type;
        Collection<app.library.adapters.MetadataItem> listMetadata = this.tags;
        List<MetadataItem> tagsList = new ArrayList<>(listMetadata.size());
        for (app.library.adapters.MetadataItem tM : listMetadata) {
            tagsList.add(tM.metadata);
        }
        t.setMetadataCollection(typeMetadata, tagsList);
        // The listener is optional; with null, the document is updated without any callback.
        if (this.listener != null) {
            this.listener.onMetadataChanged(this.document);
        }
    }

    /**
     * The field is cleared before validation, so blank or duplicate input is discarded as well;
     * the method returns true only when a new item was created.
     */
    public final boolean addTag() {
        String metadataName = this.editText.getText().toString().trim();
        this.editText.setText("");
        if (metadataName.length() == 0) {
            return false;
        }
        List<app.library.adapters.MetadataItem> metadatas = this.tags;
        TypeMetadata type2 = this.type;
        Iterator<app.library.adapters.MetadataItem> iterator = metadatas.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            MetadataItem metadata = iterator.next().metadata;
            // A duplicate is an item of the same type whose name TextUtils2.isSameText treats as
            // the same text as the input.
            if (metadata.type == type2 && TextUtils2.isSameText(metadata.name, metadataName)) {
                return false;
            }
        }
        MetadataItem item = MetadataItem.create(type2, metadataName);
        // The document gains the entry right away, without waiting for saveChanges.
        this.document.addMetadataEntry(item);
        MetadataItemAdapter adapter2 = this.adapter;
        adapter2.addItem(new app.library.adapters.MetadataItem(item));
        adapter2.notifyDataSetChanged();
        return true;
    }

    @Override // app.library.adapters.MetadataItemAdapter.OnMetadataItemClickListener
    public void onItemSelected(app.library.adapters.MetadataItem item) {
        // Only the working list changes; the document loses the item when saveChanges writes the
        // list back.
        this.tags.remove(item);
        refreshSuggestions();
    }

    /**
     * Wraps each of the document's metadata items of the given type into the working list before
     * the adapter is built on it.
     */
    public MetadataListDialog(MnoActivity activity2, SynchroMarker<T> metadataSource2, T document2, TypeMetadata type2, MetadataChangeListener<T> listener2) {
        this.metadataSource = metadataSource2;
        this.document = document2;
        this.activity = activity2;
        this.listener = listener2;
        this.type = type2;
        Collection<MetadataItem> tagsFull = this.document.getMetadata(type2);
        ArrayList<app.library.adapters.MetadataItem> arrayList = new ArrayList<>(tagsFull.size());
        for (MetadataItem metadata : tagsFull) {
            arrayList.add(new app.library.adapters.MetadataItem(metadata));
        }
        this.tags = arrayList;
        DialogBuilder builder = DialogHelper.createBuilder(activity2);
        int ordinal = type2.ordinal();
        // Ordinal 2 selects the tags management title and 4 the collections label, and every other
        // ordinal gets the authors title.
        int title = ordinal != 2 ? (ordinal != 4 ? R.string.authors : R.string.collections_label)
                : R.string.tags_management_title;
        builder.setTitle(title);
        View dialogLayout = LayoutInflater.from(activity2).inflate(R.layout.dialog_metadatas, null);
        builder.setView(dialogLayout);
        builder.setPositiveButton(R.string.close_label, new CancelDialogClickListener(this));
        RecyclerView tagListView = (RecyclerView) dialogLayout.findViewById(R.id.tags_list);
        tagListView.setLayoutManager(new FlowLayoutManager());
        this.emptyLabel = (TextView) dialogLayout.findViewById(R.id.no_tag_label);
        this.coverView = (ImageView) dialogLayout.findViewById(R.id.book_cover);
        // A cover is shown only for books; when no bitmap loads, the drawable stays null and the
        // image is cleared.
        if (this.document.getType() == DocumentType.BOOK) {
            BookInfos bookInfos = (BookInfos) this.document;
            BitmapDrawable coverDrawable = null;
            if (bookInfos != null) {
                Bitmap bitmap = CoverStore.instance.loadCover(bookInfos);
                if (bitmap != null) {
                    coverDrawable = new BitmapDrawable(this.activity.getResources(), bitmap);
                }
            }
            this.coverView.setImageDrawable(coverDrawable);
        }
        // The adapter shares the working list and reports item taps back to this dialog's
        // onItemSelected.
        this.adapter = new MetadataItemAdapter(activity2, this.tags, R.layout.tag_item_list, this);
        tagListView.setAdapter(this.adapter);
        this.addTagButton = (ImageButton) dialogLayout.findViewById(R.id.add_tag);
        this.editText = (AutoCompleteTextView) dialogLayout.findViewById(R.id.new_tag);
        this.editText.setOnEditorActionListener(new EditorDoneListener(this));
        this.addTagButton.setOnClickListener(new ConditionalClickListener(this));
        builder.setOnCancelListener(new DialogCancelListener(this));
        this.emptyLabel.setText(this.type == TypeMetadata.TAG ? R.string.no_tag : R.string.no_metadata_label);
        this.dialog = builder.create();
    }

    public static <T extends Document2> void showMetadataDialog(MnoActivity activity2, SynchroMarker<T> metadataSource2, T document2, TypeMetadata type2, MetadataChangeListener<T> listeners) {
        MetadataListDialog<T> metadataDialog = new MetadataListDialog<>(activity2, metadataSource2, document2, type2, listeners);
        metadataDialog.emptyLabel.setText(type2 == TypeMetadata.TAG ? R.string.no_tag : R.string.no_metadata_label);
        // The source is cast to GenericDocumentService, so any other SynchroMarker implementation
        // fails here with a ClassCastException.
        Collection<MetadataItem> libraryTitles = ((GenericDocumentService) metadataDialog.metadataSource).getDocumentsOfType(metadataDialog.type);
        metadataDialog.existingTags = new ArrayList<>();
        Iterator<MetadataItem> iterator = libraryTitles.iterator();
        while (iterator.hasNext()) {
            metadataDialog.existingTags.add(iterator.next().getTitle());
        }
        // Suggestions are computed only after existingTags is filled, then the dialog is shown.
        metadataDialog.refreshSuggestions();
        DialogHelper.showDialogPanel(metadataDialog.activity, metadataDialog.dialog, true);
    }
}
