/*
 * Holds files to download without DRM. getDrm always returns DRM.NONE rather than a stored value,
 * and LoyalizrResponse searches this list after the adobe list and before the lcp list.
 */
package com.ixrovel.android.appinvite.model;

import com.hw.cookie.drm.DRM;
import com.ixrovel.annotation.KeepClass;

import java.util.List;

@KeepClass
public class NoDrmDownloads {
    private List<DownloadFile> files;

    public DRM getDrm() {
        return DRM.NONE;
    }

    public List<DownloadFile> getFiles() {
        return this.files;
    }

    public void setFiles(List<DownloadFile> list) {
        this.files = list;
    }

    /**
     * Prints the file list under the NoDrmSignin label.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NoDrmSignin{, files=");
        sb.append(this.files);
        sb.append('}');
        return sb.toString();
    }
}
