package com.ixrovel.android.appinvite.model;

import com.ixrovel.annotation.KeepClass;
import com.ixrovel.opds.model.OpdsType;

/**
 * The OPDS catalogue that a navigation action (invite / referral link) opens: its name, url and kind.
 */
@KeepClass
public class OpdsFeed {
    private String name;
    private String url;
    private String type;

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public OpdsType getOpdsType() {
        return OpdsType.fromName(this.type);
    }

    @Override
    public String toString() {
        return "OpdsFeed{name='" + this.name + "', url='" + this.url + "', type=" + this.type + '}';
    }
}
