/*
 * Data holder for a store's descriptive fields, set and read only through accessors;
 * LoyalizrResponse carries it as its store part. Nothing here checks the strings. uuid is a
 * primitive int and logoInBookshelf a primitive boolean, so when never set they read 0 and false,
 * while a missing string reads null.
 */
package com.ixrovel.android.appinvite.model;

import com.ixrovel.annotation.KeepClass;

@KeepClass
public class StoreInfo {
    private String description;
    private String featuredBooksOpdsUrl;
    private String logo;
    private String logoDarkBg;
    private boolean logoInBookshelf;
    private String name;
    private String url;
    private int uuid;

    public String getDescription() {
        return this.description;
    }

    public String getFeaturedBooksOpdsUrl() {
        return this.featuredBooksOpdsUrl;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getLogoDarkBg() {
        return this.logoDarkBg;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public int getUuid() {
        return this.uuid;
    }

    public boolean isLogoInBookshelf() {
        return this.logoInBookshelf;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setFeaturedBooksOpdsUrl(String str) {
        this.featuredBooksOpdsUrl = str;
    }

    public void setLogo(String str) {
        this.logo = str;
    }

    public void setLogoDarkBg(String str) {
        this.logoDarkBg = str;
    }

    public void setLogoInBookshelf(boolean z) {
        this.logoInBookshelf = z;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setUuid(int i) {
        this.uuid = i;
    }

    /**
     * Six fields are printed, with the strings in quotes; description and url are not part of the
     * text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StoreInfo{uuid=");
        sb.append(this.uuid);
        sb.append(", name='");
        sb.append(this.name).append('\'').append(", featuredBooksOpdsUrl='");
        sb.append(this.featuredBooksOpdsUrl).append('\'').append(", logoInBookshelf=");
        sb.append(this.logoInBookshelf);
        sb.append(", logo='");
        sb.append(this.logo).append('\'').append(", logoDarkBg='");
        return sb.append(this.logoDarkBg).append('\'').append('}').toString();
    }
}
