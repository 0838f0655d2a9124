/*
 * Declares one method, getName, through which implementers report a name.
 */
package app.json.convert;

public interface Labeled {
    String getName();
}
