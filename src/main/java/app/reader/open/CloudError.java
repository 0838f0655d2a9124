/*
 * Wraps a string resource id describing why a cloud book operation failed, with shared constants
 * for no error, a not-yet-uploaded book and cancellation.
 */
package app.reader.open;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class CloudError {
    /**
     * Zero stands for no message.
     */
    public static final CloudError NONE = new CloudError(0);
    public static final CloudError NOT_UPLOADED = new CloudError(R.string.book_download_failed_not_yet_uploaded);
    public static final CloudError CANCELED = new CloudError(R.string.cancel_label);
    public final int messageId;

    public CloudError(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        return "CloudError{messageId=" + this.messageId + ", drmErrorType=" + null + '}';
    }
}
