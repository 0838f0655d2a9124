/*
 * Holds an LCP license's device activations: how many devices are allowed and which are
 * registered. It answers whether the limit is reached and whether a given device id is already
 * registered.
 */
package com.ixrovel.drm.lcp.status.request.model;

import com.ixrovel.annotation.KeepClass;

import java.util.List;

import util.text.TextUtils2;

@KeepClass
public class LcpActivations {
    private int allowedDevices;
    private List<Device> devices;

    public int getAllowedDevices() {
        return this.allowedDevices;
    }

    public List<Device> getDevices() {
        return this.devices;
    }

    /**
     * An allowance of 0 counts as reached; with 3 allowed, 3 devices gives true and 2 gives false.
     * devices must be non-null unless allowedDevices is 0.
     */
    public boolean hasReachDeviceLimit() {
        int i = this.allowedDevices;
        return i == 0 || i <= this.devices.size();
    }

    /**
     * A null list counts as no devices; the scan stops at the first device whose id matches.
     */
    public boolean isDeviceRegistered(String deviceId) {
        List<Device> list = this.devices;
        if (list == null) {
            return false;
        }
        for (Device device : list) {
            if (TextUtils2.areEqual(device.getId(), deviceId)) {
                return true;
            }
        }
        return false;
    }

    public void setAllowedDevices(int allowedDevices) {
        this.allowedDevices = allowedDevices;
    }

    public void setDevices(List<Device> list) {
        this.devices = list;
    }

    public String toString() {
        return "LcpActivations{allowedDevices=" + this.allowedDevices + ", devices=" + this.devices + '}';
    }
}
