package kit.text;

import java.net.URI;

/** Compares URLs. */
public class UrlCompare {

    /** Whether two URLs name the same resource (scheme and host compared without case; dot segments resolved). */
    public static boolean isSameUrl(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        try {
            return URI.create(a).normalize().equals(URI.create(b).normalize());
        } catch (IllegalArgumentException e) {
            return a.equals(b);
        }
    }
}
