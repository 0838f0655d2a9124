/*
 * Links a user to a StoreBook; JSON "id" maps to relationId and the full book nests under "book".
 */
package com.ixrovel.android.urms.store.model;

import com.google.gson.annotations.SerializedName;

public class UserBook {
    @SerializedName("id")
    public long relationId;
    @SerializedName("status")
    public short status;
    @SerializedName("lending_limit")
    public String lendingLimit;
    /**
     * Primitive, so a missing "own" key yields 0.
     */
    @SerializedName("own")
    public long ownerId;
    @SerializedName("use_price")
    public String usedPrice;
    @SerializedName("book")
    public StoreBook book;
    @SerializedName("pre_owner_id")
    public long preOwnerId;
}
