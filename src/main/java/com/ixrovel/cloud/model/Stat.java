/*
 * Holds a statistic's string id with a current value and a maximum. The fields are public and also
 * exposed through getters and setters. The no-arg constructor leaves id null and both numbers 0.
 */
package com.ixrovel.cloud.model;

import com.ixrovel.annotation.KeepClass;

@KeepClass
public class Stat {
    public String id;

    public long value;

    public long maxValue;

    public Stat() {
    }

    public Stat(String id, long value, long maxValue) {
        this.id = id;
        this.value = value;
        this.maxValue = maxValue;
    }

    public String getId() {
        return id;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public long getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(long value) {
        this.value = value;
    }

    /**
     * Produces output such as Stat{id='pages', value=3, maxValue=10}, with only the id in quotes.
     * A null id prints as 'null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Stat{");
        sb.append("id='").append(id).append('\'');
        sb.append(", value=").append(value);
        sb.append(", maxValue=").append(maxValue);
        sb.append('}');
        return sb.toString();
    }
}
