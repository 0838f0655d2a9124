/*
 * Data holder for splash-screen appearance: a background color, an image address and an image
 * name, all stored as plain strings with no parsing or checks.
 */
package com.ixrovel.android.appinvite.model;

import com.ixrovel.annotation.KeepClass;

@KeepClass
public class SplashScreen {
    private String bgColor;
    private String imageName;
    private String imageUrl;

    public String getBgColor() {
        return this.bgColor;
    }

    public String getImageName() {
        return this.imageName;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setBgColor(String str) {
        this.bgColor = str;
    }

    public void setImageName(String str) {
        this.imageName = str;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    /**
     * Fields are printed as bgColor, imageUrl, imageName, which is not their declaration order;
     * each value sits inside quotes, so a missing one shows as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SplashScreen{bgColor='");
        sb.append(this.bgColor).append('\'').append(", imageUrl='");
        sb.append(this.imageUrl).append('\'').append(", imageName='");
        return sb.append(this.imageName).append('\'').append('}').toString();
    }
}
