/*
 * Immutable description of one laid-out piece of a page: its kind, begin and end position strings,
 * a bounding rectangle and a link url. Type.from maps numeric ids back to kinds.
 */
package com.hw.cookie.ebookreader.model;

import com.hw.jpaper.util.PRectangle;

public class DisplayElement {

    public final Type type;
    public final String beginning;
    public final String end;

    public final PRectangle box;
    public final String url;

    public DisplayElement(final Type type, final String beginning, final String end, final PRectangle box, final String url) {
        this.type = type;
        this.beginning = beginning;
        this.end = end;
        this.box = box;
        this.url = url;
    }

    @Override
    public String toString() {
        return "DisplayElement" +
                " [type=" + type +
                ", beginning=" + beginning +
                ", end=" + end +
                ", box=" + box +
                ", url=" + url +
                "]";
    }

    public enum Type {
        BODY_REGION(0), SIDE_REGION(1), TEXT(2), EMBED(3);

        private int id;

        Type(final int id) {
            this.id = id;
        }

        public static Type from(int id) {
            for (Type type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            // Any id not matching one of the four kinds is treated as EMBED instead of failing.
            return EMBED;
        }
    }

}
