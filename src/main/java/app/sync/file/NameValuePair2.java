/*
 * Immutable name and value strings; CloudFile keeps an array of them and prints each as
 * name:value.
 */
package app.sync.file;

public class NameValuePair2 {
    public final String name;
    public final String value;

    public NameValuePair2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
