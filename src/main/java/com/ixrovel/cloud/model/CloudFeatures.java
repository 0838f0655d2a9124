/*
 * Holds a plan name and boolean feature flags, each with a getter and setter. Flags default to
 * false and planName to null until set. isSyncNotes is the only getter that combines two fields.
 */
package com.ixrovel.cloud.model;

import com.ixrovel.annotation.KeepClass;

@KeepClass public class CloudFeatures {

    private boolean removeAdsInReader;
    private String planName;
    private boolean paidPlan;
    private boolean unlockPremiumReader;
    private boolean canUpgrade;
    private boolean sync;
    private boolean syncNotes;
    private boolean displayDonate;
    private boolean canUseAdobeDrm;

    public String getPlanName() {
        return planName;
    }

    public boolean isCanUpgrade() {
        return canUpgrade;
    }

    public boolean isCanUseAdobeDrm() {
        return canUseAdobeDrm;
    }

    public boolean isDisplayDonate() {
        return displayDonate;
    }

    public boolean isPaidPlan() {
        return paidPlan;
    }

    public boolean isRemoveAdsInReader() {
        return removeAdsInReader;
    }

    public boolean isSync() {
        return sync;
    }

    /**
     * Returns true only when both sync and syncNotes are set. setSyncNotes(true) alone has no
     * visible effect while sync is false, though the raw syncNotes value stays stored.
     */
    public boolean isSyncNotes() {
        return isSync() && syncNotes;
    }

    public boolean isUnlockPremiumReader() {
        return unlockPremiumReader;
    }

    public void setCanUpgrade(boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    public void setCanUseAdobeDrm(boolean canUseAdobeDrm) {
        this.canUseAdobeDrm = canUseAdobeDrm;
    }

    public void setDisplayDonate(boolean displayDonate) {
        this.displayDonate = displayDonate;
    }

    public void setPaidPlan(boolean paidPlan) {
        this.paidPlan = paidPlan;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setRemoveAdsInReader(boolean removeAdsInReader) {
        this.removeAdsInReader = removeAdsInReader;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public void setSyncNotes(boolean syncNotes) {
        this.syncNotes = syncNotes;
    }

    public void setUnlockPremiumReader(boolean unlockPremiumReader) {
        this.unlockPremiumReader = unlockPremiumReader;
    }

    /**
     * Prints the raw syncNotes field rather than isSyncNotes(), so it can show syncNotes=true
     * while isSyncNotes() returns false. paidPlan is printed inside quotes, unlike the other
     * flags.
     */
    @Override public String toString() {
        return "CloudFeatures{" + "removeAdsInReader=" + removeAdsInReader + ", planName='" + planName + '\'' + ", paidPlan='" + paidPlan + '\''
                + ", unlockPremiumReader=" + unlockPremiumReader + ", canUpgrade=" + canUpgrade + ", sync=" + sync + ", syncNotes=" + syncNotes + ", displayDonate="
                + displayDonate + ", canUseAdobeDrm=" + canUseAdobeDrm +'}';
    }
}
