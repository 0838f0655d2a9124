/*
 * Immutable pair of a current value and its total.
 */
package app.download.book;

public class Progress
{
    public final int value;
    public final int total;
    
    public Progress(final int value, final int total) {
        this.value = value;
        this.total = total;
    }
    
    /**
     * Prints the value under the label absoluteValue, for example Progress{absoluteValue=3,
     * total=10}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Progress{absoluteValue=");
        sb.append(this.value);
        sb.append(", total=");
        sb.append(this.total);
        sb.append('}');
        return sb.toString();
    }
}
