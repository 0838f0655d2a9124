/*
 * Holds the version data for a book: a list of ccids, the latest ccid, a status code and a
 * message. It is filled through its setters and read through getters that add no checks beyond a
 * null guard on the list.
 */
package com.ixrovel.drm;

import app.util.StringBuilders;

import com.ixrovel.annotation.KeepClass;

import java.util.Collections;
import java.util.List;

@KeepClass
public class BookVersions {
    private List<String> ccids;
    private String latestCcid;
    private String message;
    private int statusCode;

    /**
     * Returns an empty list rather than null when no list was set.
     */
    public List<String> getCcids() {
        List<String> list = this.ccids;
        return list == null ? Collections.<String>emptyList() : list;
    }

    public String getLatestCcid() {
        return this.latestCcid;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setCcids(List<String> list) {
        this.ccids = list;
    }

    public void setLatestCcid(String latestCcid) {
        this.latestCcid = latestCcid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The text lists latestCcid, ccids, statusCode and message in that order, which is not the
     * order the fields are declared in.
     */
    public String toString() {
        StringBuilder builder = StringBuilders.newBuilder("BookVersions{latestCcid='");
        StringBuilders.appendAll(builder, this.latestCcid, '\'', ", ccids=");
        builder.append(this.ccids);
        builder.append(", statusCode=");
        builder.append(this.statusCode);
        builder.append(", message='");
        return StringBuilders.appendAndBuild(builder, this.message, '\'', '}');
    }
}
