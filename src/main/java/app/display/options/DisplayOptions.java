/*
 * Plain mutable holder of a book's display settings, read and written directly through public
 * fields. Its only logic converts the sharing user ids to and from a compact byte array of four
 * big-endian bytes per id, so both methods must keep the same byte order.
 */
package app.display.options;

import com.hw.cookie.ebookreader.model.displayoptions.DisplayView;
import com.hw.cookie.ebookreader.model.displayoptions.FitMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DisplayOptions {
    /**
     * Font size
     */
    public int fontSize;
    /**
     * Reflow text
     */
    public boolean reflow;
    /**
     * Auto-crop
     */
    public boolean autoCrop;
    /** The pages scroll continuously (fixed-layout books) instead of turning. */
    public boolean scrollable;

    public Area viewport;

    /**
     * Fit mode to use
     */
    public FitMode fitMode = FitMode.FIT_BOTH;
    public String style;

    /**
     * Odd crop area
     */
    public Area oddCropArea;

    /**
     * Even crop area
     */
    public Area evenCropArea;

    public Integer id;

    public int displayWidth;
    public int displayHeight;

    /**
     * Packed form of the sharing user ids, written by packSharingUserIds; when null, unpacking
     * gives an empty list.
     */
    public byte[] sharingUserIds;

    public DisplayView view = DisplayView.DEFAULT;

    public List<Integer> unpackSharingUserIds() {
        if (sharingUserIds == null) return new ArrayList<>();
        List<Integer> userIds = new ArrayList<>(sharingUserIds.length / 4);
        for (int i = 0; i < sharingUserIds.length; i += 4) {
            // Rebuilds each id from four bytes, most significant first; masking with 0xFF stops
            // sign extension, so bytes 0,0,1,2 give 258.
            userIds.add(((sharingUserIds[i] & 0xFF) << 24)
                    | ((sharingUserIds[i + 1] & 0xFF) << 16)
                    | ((sharingUserIds[i + 2] & 0xFF) << 8)
                    | (sharingUserIds[i + 3] & 0xFF));
        }
        return userIds;
    }

    public void packSharingUserIds(Collection<Integer> userIds) {
        sharingUserIds = new byte[userIds.size() * 4];
        int index = 0;
        for (Integer userId : userIds) {
            // A null id is stored as 0, so after unpacking it comes back as 0, not null.
            if (userId == null) userId = 0;
            sharingUserIds[index++] = (byte) ((userId >> 24) & 0xFF);
            sharingUserIds[index++] = (byte) ((userId >> 16) & 0xFF);
            sharingUserIds[index++] = (byte) ((userId >> 8) & 0xFF);
            sharingUserIds[index++] = (byte) (userId & 0xFF);
        }
    }
}
