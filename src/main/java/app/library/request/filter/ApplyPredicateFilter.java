/*
 * Validator that tests each object against a two-argument predicate whose second argument is one
 * fixed value.
 */
package app.library.request.filter;

import app.cache.document.Document2;
import app.model.PairPredicate;
import app.model.TitledEntity;
import app.theme2.Validator;

public class ApplyPredicateFilter<T extends Document2, U extends TitledEntity> implements Validator {
    public final PairPredicate<T, U> predicate;
    public final U value;

    public ApplyPredicateFilter(PairPredicate<T, U> predicate, U value) {
        this.predicate = predicate;
        this.value = value;
    }

    @Override
    public boolean isValid(Object obj) {
        //noinspection unchecked
        T input = (T) obj;
        // A null predicate accepts everything; the erased cast still rejects objects that are not
        // Document2 with ClassCastException.
        return predicate == null || predicate.apply(input, value);
    }
}
