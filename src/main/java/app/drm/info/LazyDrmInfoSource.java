package app.drm.info;

import com.hw.cookie.drm.DRM;

/** The DRM information of a book file, read from the file the first time one of its values is asked. */
public class LazyDrmInfoSource implements DrmInfoSource {
    public final LazyDrmInfoLoader loader;
    public DrmInfoSource source;

    public LazyDrmInfoSource(final LazyDrmInfoLoader loader) {
        this.loader = loader;
    }

    public final synchronized DrmInfoSource getSource() {
        if (source == null) {
            source = loader.get();
        }
        return source;
    }

    @Override
    public DRM getDrm() {
        return getSource().getDrm();
    }

    @Override
    public BookariCapture getCapture() {
        return getSource().getCapture();
    }

    @Override
    public String getRightsKey() {
        return getSource().getRightsKey();
    }

    @Override
    public String getAdeptId() {
        return getSource().getAdeptId();
    }

    @Override
    public String getLicenseId() {
        return getSource().getLicenseId();
    }
}
