/*
 * Orders titled entities by name, ignoring case, and places nulls first.
 */
package app.model;

import java.util.Comparator;

public class NameComparator implements Comparator {

    public NameComparator() {
    }

    @Override
    public int compare(Object a, Object b) {
        TitledEntity tea = (TitledEntity) a;
        TitledEntity teb = (TitledEntity) b;
        int order;
        if (tea == null && teb == null) {
            order = 0;
        } else if (tea == null || teb == null) {
            // A lone null sorts before any entity: null against a value gives -1, and the reverse
            // gives 1.
            order = tea != null ? 1 : -1;
        } else {
            order = tea.getName().compareToIgnoreCase(teb.getName());
        }
        return order;
    }
} /* NameComparator */
