package com.ixrovel.android.appinvite.model;

import com.hw.cookie.drm.DRM;
import com.ixrovel.annotation.KeepClass;

import java.util.List;

/**
 * The LCP-protected downloads of an invite ({@link LoyalizrResponse#getLcp()}): no sign-in is needed, the license
 * of each file carries its protection.
 */
@KeepClass
public class LcpDrmSignin {
    private List<DownloadFile> files;

    public DRM getDrm() {
        return DRM.LCP;
    }

    public List<DownloadFile> getFiles() {
        return this.files;
    }

    public void setFiles(List<DownloadFile> list) {
        this.files = list;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LcpDrmSignin{, files=");
        sb.append(this.files);
        sb.append('}');
        return sb.toString();
    }
}
