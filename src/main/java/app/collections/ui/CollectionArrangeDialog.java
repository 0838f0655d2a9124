package app.collections.ui;

import android.view.LayoutInflater;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.document.Document2;
import app.cache.synchro.DocumentGroup;
import app.eula.MathUtils.DialogHelper;
import app.library.adapters.CollectionTreeAdapter;
import app.library.adapters.MetadataItem;
import app.library.adapters.MetadataItemAdapter;
import app.metadata.model.CollectionMetadata;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Puts documents into collections and takes them out: the collections they are in (tap one in the tree to add it,
 * tap it again to take it out), the collection tree, and a panel that creates a new collection. Apply links and
 * unlinks the documents and tells the listener what was added and removed.
 */
public class CollectionArrangeDialog {

    public interface CollectionCreatedListener {
        void onCreated(CollectionMetadata collection);
    }

    public interface CollectionChangeListener {
        /** The collection is to be deleted (confirmed by the user). */
        void onCollectionDeleted(CollectionMetadata collection);

        /** The collections changed: shown again. */
        void onCollectionChanged(CollectionMetadata collection);

        /** The dialog was closed without change. */
        default void onChanged() {
        }
    }

    public interface ArrangeListener extends CollectionCreatedListener {
        void onArranged(List<CollectionMetadata> added, List<CollectionMetadata> removed);

        void onChanged();
    }

    /** The collections added to the documents and those taken out, as items of the dialog. */
    public static class CollectionSelection {
        public final Set<MetadataItem> addedItems = new LinkedHashSet<>();
        public final Set<MetadataItem> removedItems = new LinkedHashSet<>();

        public List<CollectionMetadata> toCollections(Collection<MetadataItem> items) {
            List<CollectionMetadata> collections = new ArrayList<>();
            for (MetadataItem item : items) {
                collections.add((CollectionMetadata) item.metadata);
            }
            return collections;
        }
    }

    public final MnoActivity activity;
    public final DocumentGroup group;
    public final Set documents;
    public final ArrangeListener listener;
    public final CollectionSelection selection = new CollectionSelection();
    public final List<MetadataItem> items = new ArrayList<>();
    public final MetadataItemAdapter adapter;
    public final CollectionArrangeView arrangeView;
    public final CollectionTreeAdapter treeAdapter;
    public final CollectionPicker panel;
    public final AlertDialog dialog;

    public static CollectionArrangeDialog show(MnoActivity activity, DocumentGroup group, Set documents, ArrangeListener listener) {
        CollectionArrangeDialog arrangeDialog = new CollectionArrangeDialog(activity, group, documents, listener);
        DialogHelper.showDialog(activity, arrangeDialog.dialog, false);
        return arrangeDialog;
    }

    public CollectionArrangeDialog(MnoActivity activity, DocumentGroup group, Set documents, ArrangeListener listener) {
        this.activity = activity;
        this.group = group;
        this.documents = documents;
        this.listener = listener;

        // the collections that the documents are in
        for (Object document : documents) {
            for (Object collection : ((Document2) document).getMetadata(TypeMetadata.COLLECTION)) {
                MetadataItem item = new MetadataItem((CollectionMetadata) collection);
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
        }

        this.arrangeView = (CollectionArrangeView) LayoutInflater.from(activity).inflate(R.layout.collection_arrange_dialog, null);
        arrangeView.owner = this;

        this.adapter = new MetadataItemAdapter(activity, items, R.layout.tag_item_list, null);
        RecyclerView itemsView = arrangeView.findViewById(R.id.recyclerView);
        itemsView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        itemsView.setAdapter(adapter);

        this.treeAdapter = new CollectionTreeAdapter(activity, ACollection.createUserCategory(activity, group), null, true);
        ListView treeView = arrangeView.findViewById(R.id.list_view);
        treeView.setAdapter(treeAdapter);
        treeView.setOnItemClickListener(new CollectionItemClickListener(this));

        this.panel = new CollectionPicker(activity, arrangeView.findViewById(R.id.panel), group, listener);
        arrangeView.findViewById(R.id.collection_create).setOnClickListener(new CollectionSaveClickHandler(arrangeView));
        arrangeView.findViewById(R.id.ok).setOnClickListener(new PanelAddClickListener(panel));
        arrangeView.findViewById(R.id.cancel).setOnClickListener(new ClearSelectionClickListener(this));
        panel.hide();

        this.dialog = DialogHelper.createBuilder(activity)
                .setTitle(R.string.arrange_label)
                .setView(arrangeView)
                .setPositiveButton(R.string.ok_label, new DialogApplyListener(this, documents, group))
                .setNegativeButton(R.string.cancel_label, new DialogConfirmListener(this))
                .setOnCancelListener(new DialogCancelListener2(this))
                .create();
    }

    /** Takes the collection out of the documents' collections. */
    public void moveToRemoved(MetadataItem item) {
        items.remove(item);
        if (!selection.addedItems.remove(item)) {
            selection.removedItems.add(item);
        }
        adapter.notifyDataSetChanged();
    }
}
