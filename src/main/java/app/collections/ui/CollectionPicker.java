package app.collections.ui;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import app.cache.synchro.CollectionTree;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.GenericDocumentService;
import app.metadata.model.CollectionMetadata;
import app.ui.ViewUtils;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.apache.commons.lang3.StringUtils;

/** A panel that names a new collection (under a parent, or at the top) and creates it. */
public class CollectionPicker {
    public final Context context;
    public final View panelView;
    public final EditText nameInput;
    public final DocumentGroup group;
    public final CollectionArrangeDialog.CollectionCreatedListener listener;
    public CollectionMetadata collection;
    public CollectionMetadata parent;

    public CollectionPicker(Context context, View panelView, DocumentGroup group, CollectionArrangeDialog.CollectionCreatedListener listener) {
        this.context = context;
        this.panelView = panelView;
        this.group = group;
        this.listener = listener;
        this.nameInput = panelView.findViewById(R.id.name);
        nameInput.setFilters(new InputFilter[]{new CollectionNameFilter(this)});
    }

    /** Starts naming: the collection's name (none for a new one), under the parent. */
    public void edit(CollectionMetadata collection, CollectionMetadata parent) {
        this.collection = collection;
        this.parent = parent;
        nameInput.setText(collection != null ? collection.name2 : "");
    }

    public void setVisible(boolean visible) {
        ViewUtils.setVisibleOrGone(panelView, visible);
        if (visible) {
            nameInput.post(new FocusEditTextRunnable(this));
        }
    }

    public void hide() {
        setVisible(false);
    }

    /** Creates the collection named in the panel and hands it to the listener. */
    public void addCollection() {
        String name = nameInput.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            return;
        }
        CollectionTree tree = (CollectionTree) group;
        String fullName = parent != null ? parent.name + "/" + name : name;
        CollectionMetadata created = (CollectionMetadata) ((GenericDocumentService) tree.repository).getOrCreateMetadata(TypeMetadata.COLLECTION, fullName);
        created.parent = parent;
        if (parent != null && !parent.children.contains(created)) {
            parent.children.add(created);
        }
        hide();
        if (listener != null) {
            listener.onCreated(created);
        }
    }
}
