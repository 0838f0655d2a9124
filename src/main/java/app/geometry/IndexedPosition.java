package app.geometry;

import java.util.List;

public class IndexedPosition {

    public final int position;

    public IndexedPosition(int position) {
        this.position = position;
    }

    // Largest position among the IndexedPosition items of the list, or null if there is none.
    public static Integer maximumPosition(List<Object> items) {
        Integer maximum = null;
        for (Object o : items) {
            if (o instanceof IndexedPosition) {
                int p = ((IndexedPosition)o).position;
                if (maximum == null || maximum < p) {
                    maximum = p;
                }
            }
        }
        return maximum;
    }
}
