/*
 * Has no fields or methods; its constructor takes two tokens and a media URL.
 */
package app.model2;

public class PlaceholderDrmInfo {
    public PlaceholderDrmInfo(String clientToken, String deviceToken, String mediaUrl) {
    }
}
