/*
 * A titled entity that also reports a count of items.
 */
package app.model;

public interface CountedTitledEntity extends TitledEntity {

    int getCount();
}
