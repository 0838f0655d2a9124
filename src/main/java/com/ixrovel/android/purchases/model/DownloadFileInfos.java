/*
 * Base description of a downloadable file: store reference, title, authors, media type, cover and
 * file URLs, description, publisher and passphrase, held in mutable fields with plain accessors.
 * toString wraps fieldsToString in the runtime class's simple name. Subclasses extend
 * fieldsToString rather than toString, so one toString serves both this class and Book. Setters
 * store their arguments as given, with no checks.
 */
package com.ixrovel.android.purchases.model;

import com.ixrovel.annotation.KeepClass;

import java.util.List;

@KeepClass
public class DownloadFileInfos {
    /**
     * Holds the list reference passed to setAuthors. It is printed with the list's own toString,
     * unquoted.
     */
    private List<String> authors;
    private String coverUrl;
    private String description;
    private String mimetype;
    private String passphrase;
    private String publisher;
    private String refInStore;
    private String title;
    private String url;

    /**
     * The field order here fixes how every subclass's text begins. Strings are quoted but authors
     * is not, e.g. authors=[A, B], or authors=null when no list was set.
     */
    public String fieldsToString() {
        StringBuilder sb = new StringBuilder("refInStore='");
        sb.append(this.refInStore).append('\'').append(", title='");
        sb.append(this.title).append('\'').append(", mimetype='");
        sb.append(this.mimetype).append('\'').append(", coverUrl='");
        sb.append(this.coverUrl).append('\'').append(", url='");
        sb.append(this.url).append('\'').append(", authors=");
        sb.append(this.authors);
        sb.append(", description='");
        sb.append(this.description).append('\'').append(", publisher='");
        sb.append(this.publisher).append('\'').append(", passphrase='");
        sb.append(this.passphrase);
        sb.append('\'');
        return sb.toString();
    }

    public List<String> getAuthors() {
        return this.authors;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getMimetype() {
        return this.mimetype;
    }

    public String getPassphrase() {
        return this.passphrase;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public String getRefInStore() {
        return this.refInStore;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAuthors(List<String> list) {
        this.authors = list;
    }

    public void setCoverUrl(String str) {
        this.coverUrl = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setMimetype(String str) {
        this.mimetype = str;
    }

    public void setPassphrase(String str) {
        this.passphrase = str;
    }

    public void setPublisher(String str) {
        this.publisher = str;
    }

    public void setRefInStore(String str) {
        this.refInStore = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    /**
     * Dynamic dispatch picks the most derived fieldsToString. A Book prints as
     * Book{refInStore='...', ..., vendor='...'}, while a plain instance prints as
     * DownloadFileInfos{...}.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + fieldsToString() + "}";
    }
}
