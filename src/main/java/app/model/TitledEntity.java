/*
 * Something that exposes both a title and a name.
 */
package app.model;

public interface TitledEntity {

    String getTitle();

    String getName();
}
