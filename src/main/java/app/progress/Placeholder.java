/*
 * Declares an empty class with no members.
 */
package app.progress;

public class Placeholder {
}
