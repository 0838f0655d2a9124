/*
 * Holds a navigation request: a raw action name, a store reference and an OPDS feed.
 * getLoyalizrNavigationAction converts the name to a constant on each call, so a missing or
 * unknown name reads as HOME. DEFAULT, built from HOME's name, is what LoyalizrResponse returns
 * when no action was set.
 */
package com.ixrovel.android.appinvite.model;

import com.ixrovel.annotation.KeepClass;

@KeepClass
public class NavigationAction {
    public static final NavigationAction DEFAULT = new NavigationAction(LoyalizrNavigationAction.HOME);
    private OpdsFeed feed;
    private String name;
    private String refInStore;

    public OpdsFeed getFeed() {
        return this.feed;
    }

    /**
     * The name is not cached; for example "stores" gives STORES, and null gives HOME.
     */
    public LoyalizrNavigationAction getLoyalizrNavigationAction() {
        return LoyalizrNavigationAction.fromName(this.name);
    }

    public String getName() {
        return this.name;
    }

    public String getRefInStore() {
        return this.refInStore;
    }

    public void setFeed(OpdsFeed opdsFeed) {
        this.feed = opdsFeed;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setRefInStore(String str) {
        this.refInStore = str;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NavigationAction{name='");
        sb.append(this.name).append('\'').append(", refInStore='");
        sb.append(this.refInStore).append('\'').append(", feed=");
        sb.append(this.feed);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Callable only inside this class, where it builds DEFAULT. The public no-argument constructor
     * leaves every field null, which the lookup above also reads as HOME.
     */
    private NavigationAction(LoyalizrNavigationAction loyalizrNavigationAction) {
        this.name = loyalizrNavigationAction.getName();
    }

    public NavigationAction() {
    }
}
