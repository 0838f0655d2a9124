/*
 * Maps a store book's JSON onto fields; @SerializedName ties each snake_case key to its camelCase
 * field for Gson. Prices stay strings.
 */
package com.ixrovel.android.urms.store.model;

import com.google.gson.annotations.SerializedName;

public class StoreBook {
    @SerializedName("id")
    public long id;
    @SerializedName("title")
    public String title;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("format")
    public short format;
    /**
     * Boxed Short and Long fields stay null when the key is missing or null, while primitives like
     * format default to 0.
     */
    @SerializedName("age_limit")
    public Short ageLimit;
    @SerializedName("price")
    public String price;
    @SerializedName("rent_price")
    public String rentPrice;
    @SerializedName("rent_term")
    public Long rentTerm;
    @SerializedName("print_count")
    public Long printCount;
    @SerializedName("print_duration")
    public Long printDuration;
    /**
     * Dates such as printUntil and copyUntil stay unparsed strings.
     */
    @SerializedName("print_until")
    public String printUntil;
    @SerializedName("print_resolution")
    public Long printResolution;
    @SerializedName("copy_count")
    public Long copyCount;
    @SerializedName("copy_duration")
    public Long copyDuration;
    @SerializedName("copy_until")
    public String copyUntil;
    @SerializedName("cgp_ccid")
    public String cgpCcid;
    @SerializedName("content_url")
    public String contentUrl;
    @SerializedName("content_file")
    public String contentFile;
    @SerializedName("thumbnail_file")
    public String thumbnailFile;
}
