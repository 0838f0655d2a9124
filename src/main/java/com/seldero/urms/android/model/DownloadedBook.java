/*
 * Extends Book with copy and print limits, where each of count, duration and period is stored
 * separately and print also has a resolution. The isSpecified checks report whether any limit of a
 * kind is present, combining the numeric fields and the period strings.
 */
package com.seldero.urms.android.model;

import java.io.Serializable;

/**
 * Class that represents the data for a downloaded book in a user's profile.
 *
 */
public class DownloadedBook extends Book implements Serializable {

    private long countCopy;
    private long countPrint;
    private long durationCopy;
    private long durationPrint;
    private long resolutionPrint;
    private String periodCopy;
    private String periodPrint;

    /**
     * Copy counts as specified when the count or duration is positive, or when the period is a
     * non-empty string. Zero and negative numbers are ignored. For example, countCopy 0,
     * durationCopy 0 and a periodCopy of "" or null give false.
     */
    public boolean isSpecifiedCopy() {
        return this.countCopy > 0 || this.durationCopy > 0 || (this.periodCopy != null && !this.periodCopy.isEmpty());
    }

    /**
     * Uses the same rule as copy, with resolutionPrint as a fourth field. A resolution of 300
     * alone is enough to return true.
     */
    public boolean isSpecifiedPrint() {
        return this.countPrint > 0 || this.durationPrint > 0 || this.resolutionPrint > 0 || (this.periodPrint != null && !this.periodPrint.isEmpty());
    }

    /**
     * True when either copy or print has any limit set.
     */
    public boolean isSpecifiedCopyAndPrint() {
        return isSpecifiedCopy() || isSpecifiedPrint();
    }

    public long getCountCopy() {
        return countCopy;
    }

    public long getCountPrint() {
        return countPrint;
    }

    public long getDurationCopy() {
        return durationCopy;
    }

    public long getDurationPrint() {
        return durationPrint;
    }

    public String getPeriodCopy() {
        return periodCopy;
    }

    public String getPeriodPrint() {
        return periodPrint;
    }

    public long getResolutionPrint() {
        return resolutionPrint;
    }

    public void setCountCopy(long countCopy) {
        this.countCopy = countCopy;
    }

    public void setCountPrint(long countPrint) {
        this.countPrint = countPrint;
    }

    public void setDurationCopy(long durationCopy) {
        this.durationCopy = durationCopy;
    }

    public void setDurationPrint(long durationPrint) {
        this.durationPrint = durationPrint;
    }

    public void setPeriodCopy(String periodCopy) {
        this.periodCopy = periodCopy;
    }

    public void setPeriodPrint(String periodPrint) {
        this.periodPrint = periodPrint;
    }

    public void setResolutionPrint(long resolutionPrint) {
        this.resolutionPrint = resolutionPrint;
    }

}
