/*
 * Matches an annotation against filter text by its content text, then by its page number written
 * as text, then by its tag names, stopping at the first match.
 */
package app.search.filter;

import app.model.PairPredicate;
import app.metadata.model.MetadataItem;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.Annotation;

import util.text.TextUtils2;

public class AnnotationFilter implements PairPredicate<Annotation, String> {
    @Override
    public boolean apply(Annotation annotation, String filterText) {
        boolean match = TextUtils2.matches(annotation.contentText, filterText);
        if (!match) {
            // the whole page part of the position may also match
            match = TextUtils2.matches((int) annotation.pageNumber + "", filterText);
            if (!match) {
                // Reached only when neither the content nor the page matched; the loop stops at
                // the first tag whose name matches.
                Iterable<MetadataItem> tags = annotation.getMetadata(TypeMetadata.TAG);
                boolean containsTag = false;
                for (MetadataItem tag : tags) {
                    if (TextUtils2.matches(tag.name, filterText)) {
                        containsTag = true;
                        break;
                    }
                }

                match = containsTag;
            }
        }

        return match;
    }
}
