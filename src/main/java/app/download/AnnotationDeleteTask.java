/*
 * Deletes annotations by splitting each batch on isHighlight() and handling the two halves
 * differently. For entries where isHighlight() is true, a cloud deletion only clears their note
 * content through the highlighter service and counts them as done. Any other deletion passes them
 * to the parent's sync queue or local delete. Entries where isHighlight() is false always take the
 * parent's path, after the highlight half has been handled.
 */
package app.download;

import android.content.Context;

import androidx.annotation.NonNull;

import app.annotation.service.AnnotationServiceImpl;
import app.cache.synchro.SynchroSource;
import app.multimap.ListMultiValueMap;
import app.multimap.MultiValueMap;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Collection;

public class AnnotationDeleteTask extends DocumentDeleteTask<Annotation> {

  public AnnotationDeleteTask(Consumer<DeletionBatch<Annotation>> consumer, DeletionBatch<Annotation> deletion) {
    super(consumer, deletion);
  }

  @Override
  public SynchroSource<Annotation> getDataSource() {
    return app.getHighlighter();
  }

  @Override
  public void enqueueSync(Collection<Annotation> annotations, DeletionBatch.DeletionOptions deletionOptions) {
    // Key TRUE holds the entries whose isHighlight() is true and key FALSE holds the rest, so the
    // variable names follow that flag and not a cloud or local state.
    MultiValueMap<Boolean, Annotation> annotationsPair = partitionAnnotations(annotations);
    Collection<Annotation> cloudAnnotations = annotationsPair.valuesFor(Boolean.TRUE);
    Collection<Annotation> localAnnotations = annotationsPair.valuesFor(Boolean.FALSE);
    // With cloud deletion set, these annotations are never queued for sync; each one is cleared in
    // place and reported through onComplete.
    if (deletion.isCloudDeletion()) {
      deleteAnnotations(cloudAnnotations);
    } else {
      super.enqueueSync(cloudAnnotations, deletionOptions);
    }
    // The non-highlight half is always queued by the parent, whatever the batch options say.
    super.enqueueSync(localAnnotations, deletionOptions);
  }

  @Override
  public void deleteLocally(Collection<Annotation> annotations, DeletionBatch.DeletionOptions deletionOptions) {
    MultiValueMap<Boolean, Annotation> annotationsPair = partitionAnnotations(annotations);
    Collection<Annotation> cloudAnnotations = annotationsPair.valuesFor(Boolean.TRUE);
    Collection<Annotation> localAnnotations = annotationsPair.valuesFor(Boolean.FALSE);
    // Same split as enqueueSync, so a cloud deletion clears note content here too instead of
    // deleting the highlight records.
    if (deletion.isCloudDeletion()) {
      deleteAnnotations(cloudAnnotations);
    } else {
      super.deleteLocally(cloudAnnotations, deletionOptions);
    }
    super.deleteLocally(localAnnotations, deletionOptions);
  }

  @Override
  public DocumentType getDocumentType() {
    return DocumentType.ANNOTATION;
  }

  @Override
  public String deletingMessage(Context context, int count) {
    return context.getString(R.string.deleting_annotations, Integer.toString(count));
  }

  @Override
  public String removedMessage(Context context, int count) {
    return context.getString(R.string.annotations_removed, Integer.toString(count));
  }

  /**
   * For each annotation, clears its note content and calls onComplete, which bumps the shared
   * progress count. This needs getHighlighter() to return an AnnotationServiceImpl, or the cast
   * fails.
   */
  public final void deleteAnnotations(Collection<Annotation> annotations) {
    for (Annotation annotation : annotations) {
      ((AnnotationServiceImpl) app.getHighlighter()).clearNoteContent(annotation);
      onComplete(annotation);
    }
  }

  @NonNull
  public final MultiValueMap<Boolean, Annotation> partitionAnnotations(Collection<Annotation> annotations) {
    // Builds a fresh hashed multimap on each call, so the two halves never carry entries over from
    // an earlier batch.
    MultiValueMap<Boolean, Annotation> annotationsPair = ListMultiValueMap.createHashed();
    for (Annotation annotation : annotations) {
      annotationsPair.put(annotation.isHighlight(), annotation);
    }
    return annotationsPair;
  }

}
