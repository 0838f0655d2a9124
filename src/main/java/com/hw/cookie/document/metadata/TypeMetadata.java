/*
 * Enumerates the kinds of metadata attached to documents, each with a numeric id, and offers
 * lookup from an id back to its kind. It also defines two groupings: kinds that may exist as
 * orphans, and kinds treated as unique. A static block builds the id lookup table and the list of
 * orphan kind ids when the class loads.
 */
package com.hw.cookie.document.metadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum TypeMetadata {
    AUTHOR(0),
    PUBLISHER(1, true),
    TAG(2),
    OWNER(3, true),
    COLLECTION(4),
    SERIE(5),
    SERIE_NUM(6),
    FOLDER(7, true),
    LANGUAGE(8, true),
    FORMAT(9, true),
    RATING(10, true),
    STORE_PRICE(11, true),
    STORE_COVER(12, true),
    VIDEOBOOK_INFO(13),
    FORMAT_VERSION(14),
    SOURCE_URL(15);
    
    /**
     * Declared before the static block, so it is already filled when the block copies its ids.
     */
    public static final List<TypeMetadata> ALLOW_ORPHAN_TYPES = Arrays.asList(new TypeMetadata[]{COLLECTION, FORMAT, FORMAT_VERSION, RATING});
    public static final List<Integer> ALLOW_ORPHAN_TYPES_IDS = new ArrayList();
    private static final TypeMetadata[] MAP = new TypeMetadata[values().length];
    private static final List<TypeMetadata> UNIQUE_TYPES = Collections.singletonList(LANGUAGE);
    public final int id;
    public final boolean unique;

    static {
        for (TypeMetadata type : ALLOW_ORPHAN_TYPES) {
            ALLOW_ORPHAN_TYPES_IDS.add(Integer.valueOf(type.id));
        }
        // Relies on ids running from 0 to values().length - 1 with no gaps or repeats; an id of 16
        // or more would throw during class initialisation, and a repeated id would overwrite an
        // earlier slot.
        for (TypeMetadata type2 : values()) {
            MAP[type2.id] = type2;
        }
    }

    private TypeMetadata(int id) {
        this(id, false);
    }

    private TypeMetadata(int id, boolean unique) {
        this.id = id;
        this.unique = unique;
    }

    public static List<TypeMetadata> allowOrphans() {
        return ALLOW_ORPHAN_TYPES;
    }

    /**
     * The bounds check stops out-of-range ids such as -1 or 16 from throwing; they return null
     * instead.
     */
    public static TypeMetadata from(int id) {
        if (id < 0 || id >= MAP.length) {
            return null;
        }
        return MAP[id];
    }

    /**
     * The answer comes from membership in UNIQUE_TYPES, which holds only LANGUAGE; the unique
     * field set through the constructor is not consulted here.
     */
    public boolean isUnique() {
        return UNIQUE_TYPES.contains(this);
    }

    public boolean orphanAllowed() {
        return ALLOW_ORPHAN_TYPES.contains(this);
    }
}
