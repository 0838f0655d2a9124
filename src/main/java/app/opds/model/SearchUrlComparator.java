/*
 * Orders OpenSearch URLs so that Atom ones come first.
 */
package app.opds.model;

import java.util.Comparator;

public final class SearchUrlComparator implements Comparator<OpenSearchUrl> {

    public static final SearchUrlComparator INSTANCE = new SearchUrlComparator();

    @Override
    public int compare(OpenSearchUrl o1, OpenSearchUrl o2) {
        int result = 0;  // not gonna compare others

        // Example: Atom against non-Atom gives -1, non-Atom against Atom gives 1, and two non-Atom
        // or null URLs give 0.
        if (o1 != null && o1.isAtom()) {
            result = -1;
        } else if (o2 != null && o2.isAtom()) {
            result = 1;
        }

        return result;
    }
}
