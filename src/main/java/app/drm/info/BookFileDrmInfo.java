package app.drm.info;

import android.util.Pair;

import app.model.ValueHolder;

import com.hw.cookie.drm.DRM;
import com.ixrovel.utils.reader.MissingAdeptIdException;

/**
 * What a book file tells of itself (filled by the resolvers of DrmInfoRetriever): its DRM, the DRM's id or the
 * error met reading it, the book's unique id, its summary (read when asked) and its Bookari capture.
 */
public class BookFileDrmInfo implements DrmInfoSource {
    /** A file that tells nothing. */
    public static final BookFileDrmInfo EMPTY = new BookFileDrmInfo();

    public DRM drm = DRM.UNKNOWN;
    public Pair<String, RuntimeException> drmIdAndError;
    public String uniqueId;
    public ValueHolder<String> summary;
    public BookariCapture capture = BookariCapture.EMPTY;

    @Override
    public DRM getDrm() {
        return drm;
    }

    @Override
    public BookariCapture getCapture() {
        return capture;
    }

    @Override
    public String getRightsKey() {
        return summary == null ? null : summary.get();
    }

    /** The Adept id of the DRM; the error met reading it is thrown again, a missing id throws MissingAdeptIdException. */
    @Override
    public String getAdeptId() {
        if (drmIdAndError != null && drmIdAndError.second != null) {
            throw drmIdAndError.second;
        }
        if (drmIdAndError == null || drmIdAndError.first == null) {
            throw new MissingAdeptIdException();
        }
        return drmIdAndError.first;
    }

    @Override
    public String getLicenseId() {
        return uniqueId;
    }
}
