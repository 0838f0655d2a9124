package app.collections.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.cache.synchro.DocumentGroup;
import app.metadata.model.CollectionMetadata;

import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/** Edits a collection: its title and its parent collection. */
public class CollectionEditor {

    public interface CollectionSaveListener {
        void onCollectionSaved(CollectionMetadata collection);
    }

    public final Context context;
    public final DocumentGroup repository;
    public final CollectionSaveListener listener;
    public final View view;
    public final EditText titleInput;
    public final Spinner parentSpinner;

    public CollectionEditor(Context context, DocumentGroup repository, CollectionMetadata collection, CollectionSaveListener listener) {
        this.context = context;
        this.repository = repository;
        this.listener = listener;
        this.view = LayoutInflater.from(context).inflate(R.layout.collection_editor, null);
        this.titleInput = view.findViewById(R.id.title);
        this.parentSpinner = view.findViewById(R.id.collections);
        titleInput.setText(collection.name2);
        CollectionSpinnerAdapter adapter = new CollectionSpinnerAdapter(context, ACollection.createUserCategory(context, repository), null);
        parentSpinner.setAdapter(adapter);
        parentSpinner.setSelection(adapter.findPositionOf(collection.parent));
    }
}
