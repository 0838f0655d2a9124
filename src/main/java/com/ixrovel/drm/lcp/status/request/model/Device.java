package com.ixrovel.drm.lcp.status.request.model;

import com.ixrovel.annotation.KeepClass;

/** A device registered on an LCP licence (read from the licence status document by Gson). */
@KeepClass
public class Device {
    private String id;

    public String getId() {
        return this.id;
    }

    public String toString() {
        return "Device{id='" + this.id + "'}";
    }
}
