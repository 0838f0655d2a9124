/*
 * Data holder pairing a home OPDS feed address with splash-screen settings; LoyalizrResponse
 * carries it as its branding part.
 */
package com.ixrovel.android.appinvite.model;

import com.ixrovel.annotation.KeepClass;

@KeepClass
public class BrandingInfo {
    private String homeOpdsUrl;
    private SplashScreen splashScreen;

    public String getHomeOpdsUrl() {
        return this.homeOpdsUrl;
    }

    public SplashScreen getSplashScreen() {
        return this.splashScreen;
    }

    public void setHomeOpdsUrl(String str) {
        this.homeOpdsUrl = str;
    }

    public void setSplashScreen(SplashScreen splashScreen2) {
        this.splashScreen = splashScreen2;
    }

    /**
     * The nested splash screen is rendered by SplashScreen.toString, and a null field prints as
     * the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BrandingInfo{homeOpdsUrl='");
        sb.append(this.homeOpdsUrl).append('\'').append(", splashScreen=");
        sb.append(this.splashScreen);
        sb.append('}');
        return sb.toString();
    }
}
