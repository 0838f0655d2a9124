package app.library.adapters;

import app.download.DeletionBatch;

import com.hw.cookie.ebookreader.model.Annotation;

import io.reactivex.rxjava3.functions.Consumer;

/** Takes a note out of the list once its deletion is done. */
public final class NoteDeletedConsumer implements Consumer<DeletionBatch<Annotation>> {
    public final AnnotationAdapter2 adapter;
    public final Annotation note;

    public NoteDeletedConsumer(AnnotationAdapter2 adapter, Annotation note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void accept(DeletionBatch<Annotation> deletionBatch) {
        AnnotationAdapter2 adapter = this.adapter;
        adapter.items.remove(this.note);
        if (adapter.filteredItems != adapter.items) {
            adapter.filteredItems.remove(this.note);
        }
        adapter.notifyDataSetChanged();
    }
}
