package app.opds.catalog;

import app.opds.model.OpdsItem;

import java.util.Comparator;

public class CatalogComparator implements Comparator<OpdsItem> {
    @Override
    public int compare(OpdsItem opdsItem, OpdsItem opdsItem2) {
        n.a.a.c.i.a_2 builder = new n.a.a.c.i.a_2();
        builder.a(opdsItem.priority, opdsItem2.priority);
        builder.b(opdsItem.getSortKey(), opdsItem2.getSortKey(), null);
        return builder.a;
    }
}
