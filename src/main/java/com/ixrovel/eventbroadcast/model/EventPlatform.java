/*
 * Lists the event platforms, each with an id and, for EVENTBRITE only, its site address, event
 * path, API root URL and credential fields. from maps an id to a constant, and fromRequestUrl maps
 * a request URL to the platform whose API root it starts with. Both return NONE instead of null
 * when nothing matches.
 */
package com.ixrovel.eventbroadcast.model;

import org.apache.commons.lang3.StringUtils;

public enum EventPlatform {
    NONE(0),
    EVENTBRITE(1, "https://www.eventbrite.fr/", "myevent?eid=", "https://www.eventbriteapi.com/v3/", "YOUR_API_KEY", "YOUR_API_SECRET", "YOUR_ORGANIZATION_ID"),
    MEETUP(2);

    public final String apiKey;
    public final String apiRootUrl;
    public final String apiSecret;
    public final String eventPath;
    public final int id;
    public final String organizationId;
    public final String rootUrl;

    EventPlatform(int id) {
        // Platforms built this way have all their string fields null.
        this(id, null, null, null, null, null, null);
    }

    public static EventPlatform from(int i) {
        for (EventPlatform eventPlatform : values()) {
            if (eventPlatform.id == i) {
                return eventPlatform;
            }
        }
        return NONE;
    }

    /**
     * The loop covers indexes 0 to 2, which is every constant as declared. StringUtils.startsWith
     * is false for a null prefix, so NONE and MEETUP never match and only a URL beginning with
     * EVENTBRITE's apiRootUrl returns EVENTBRITE.
     */
    public static EventPlatform fromRequestUrl(String url) {
        if (url != null) {
            EventPlatform[] values = values();
            for (int i = 0; i < 3; i++) {
                EventPlatform eventPlatform = values[i];
                if (StringUtils.startsWith(url, eventPlatform.apiRootUrl)) {
                    return eventPlatform;
                }
            }
        }
        return NONE;
    }

    EventPlatform(int id, String rootUrl, String eventPath, String apiRootUrl, String apiKey, String apiSecret, String organizationId) {
        this.id = id;
        this.rootUrl = rootUrl;
        this.eventPath = eventPath;
        this.apiRootUrl = apiRootUrl;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.organizationId = organizationId;
    }
}
