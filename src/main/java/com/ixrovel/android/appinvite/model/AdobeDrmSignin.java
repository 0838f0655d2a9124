/*
 * Plain data holder for a username, a vendor id and a list of download files. LoyalizrResponse
 * reads the file list when searching for a file to read.
 */
package com.ixrovel.android.appinvite.model;

import com.ixrovel.annotation.KeepClass;

import java.util.List;

@KeepClass
public class AdobeDrmSignin {
    /**
     * May be null or unset, in which case LoyalizrResponse leaves this list out of its search.
     */
    private List<DownloadFile> files;
    private String username;
    private String vendorId;

    public List<DownloadFile> getFiles() {
        return this.files;
    }

    public String getUsername() {
        return this.username;
    }

    public String getVendorId() {
        return this.vendorId;
    }

    public void setFiles(List<DownloadFile> list) {
        this.files = list;
    }

    public void setUsername(String str) {
        this.username = str;
    }

    public void setVendorId(String str) {
        this.vendorId = str;
    }

    /**
     * Prints all three fields, with the list rendered by each DownloadFile's own toString; null
     * fields print as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdobeDrmSignin{username='");
        sb.append(this.username).append('\'').append(", vendorId='");
        sb.append(this.vendorId).append('\'').append(", files=");
        sb.append(this.files);
        sb.append('}');
        return sb.toString();
    }
}
