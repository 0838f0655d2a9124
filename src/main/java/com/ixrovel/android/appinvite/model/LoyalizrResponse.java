/*
 * Aggregates the parts of a response: user token, DRM sign-ins, downloads without DRM, store,
 * branding and navigation action, any of which may be absent. findDownloadFile ties them together.
 * Only when the action resolves to READ and carries a store reference does it search the file
 * lists of the adobe, nodrm and lcp parts, in that order. It returns the first file whose store
 * reference matches. getAction never returns null, substituting the HOME default; the urms part
 * has no file list and is not searched.
 */
package com.ixrovel.android.appinvite.model;

import com.google.common.collect.Iterables;
import com.ixrovel.annotation.KeepClass;

import java.util.ArrayList;

import util.text.TextUtils2;

@KeepClass
public class LoyalizrResponse {
    /**
     * Null when the response carried no action; read it through getAction to get the default
     * instead.
     */
    private NavigationAction action;
    private AdobeDrmSignin adobe;
    private BrandingInfo branding;
    private LcpDrmSignin lcp;
    private NoDrmDownloads nodrm;
    private StoreInfo store;
    private UrmsDrmSignin urms;
    private CloudSigninToken user;

    /**
     * Returns the first match in iteration order, so a reference present in two lists resolves to
     * the earlier list's file; a null iterable gives null.
     */
    private DownloadFile findDownloadFile(String str, Iterable<DownloadFile> iterable) {
        if (iterable != null) {
            for (DownloadFile downloadFile : iterable) {
                if (TextUtils2.matches(str, downloadFile.getRefInStore())) {
                    return downloadFile;
                }
            }
        }
        return null;
    }

    /**
     * Collects only the non-null lists and joins them into one lazy Guava view without copying any
     * files; when no list is present the result is simply empty.
     */
    private Iterable<DownloadFile> getFiles() {
        ArrayList arrayList = new ArrayList();
        AdobeDrmSignin adobeDrmSignin = this.adobe;
        if (!(adobeDrmSignin == null || adobeDrmSignin.getFiles() == null)) {
            arrayList.add(this.adobe.getFiles());
        }
        NoDrmDownloads noDrmDownloads = this.nodrm;
        if (!(noDrmDownloads == null || noDrmDownloads.getFiles() == null)) {
            arrayList.add(this.nodrm.getFiles());
        }
        LcpDrmSignin lcpDrmSignin = this.lcp;
        if (!(lcpDrmSignin == null || lcpDrmSignin.getFiles() == null)) {
            arrayList.add(this.lcp.getFiles());
        }
        return Iterables.concat(arrayList);
    }

    /**
     * Example: action name "read" with refInStore "X" searches the adobe, nodrm and lcp lists for
     * a file matching "X". Name "home", or "read" with a reference that TextUtils2.isEmpty
     * rejects, returns null without searching.
     */
    public DownloadFile findDownloadFile() {
        NavigationAction navigationAction = getAction();
        if (navigationAction.getLoyalizrNavigationAction() != LoyalizrNavigationAction.READ || TextUtils2.isEmpty(navigationAction.getRefInStore())) {
            return null;
        }
        return findDownloadFile(navigationAction.getRefInStore(), getFiles());
    }

    /**
     * When no action was set this returns the single shared DEFAULT instance, so callers must not
     * modify what they get back.
     */
    public NavigationAction getAction() {
        NavigationAction navigationAction = this.action;
        return navigationAction == null ? NavigationAction.DEFAULT : navigationAction;
    }

    public AdobeDrmSignin getAdobe() {
        return this.adobe;
    }

    public BrandingInfo getBranding() {
        return this.branding;
    }

    public LcpDrmSignin getLcp() {
        return this.lcp;
    }

    public NoDrmDownloads getNodrm() {
        return this.nodrm;
    }

    public StoreInfo getStore() {
        return this.store;
    }

    public UrmsDrmSignin getUrms() {
        return this.urms;
    }

    public CloudSigninToken getUser() {
        return this.user;
    }

    public void setAction(NavigationAction navigationAction) {
        this.action = navigationAction;
    }

    public void setAdobe(AdobeDrmSignin adobeDrmSignin) {
        this.adobe = adobeDrmSignin;
    }

    public void setBranding(BrandingInfo brandingInfo) {
        this.branding = brandingInfo;
    }

    public void setLcp(LcpDrmSignin lcpDrmSignin) {
        this.lcp = lcpDrmSignin;
    }

    public void setNodrm(NoDrmDownloads noDrmDownloads) {
        this.nodrm = noDrmDownloads;
    }

    public void setStore(StoreInfo storeInfo) {
        this.store = storeInfo;
    }

    public void setUrms(UrmsDrmSignin urmsDrmSignin) {
        this.urms = urmsDrmSignin;
    }

    public void setUser(CloudSigninToken cloudSigninToken) {
        this.user = cloudSigninToken;
    }

    /**
     * Prints every part in a fixed order and prints action as stored, so a missing action shows as
     * null rather than as the default.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoyalizrResponse{user=");
        sb.append(this.user);
        sb.append(", urms=");
        sb.append(this.urms);
        sb.append(", lcp=");
        sb.append(this.lcp);
        sb.append(", adobe=");
        sb.append(this.adobe);
        sb.append(", nodrm=");
        sb.append(this.nodrm);
        sb.append(", store=");
        sb.append(this.store);
        sb.append(", branding=");
        sb.append(this.branding);
        sb.append(", action=");
        sb.append(this.action);
        sb.append('}');
        return sb.toString();
    }
}
