package com.seldero.urms.android.type;

public enum GroupStatus {
    /** Group admin */
    ADMIN((short) 0),

    /** Group member */
    MEMBER((short) 1),

    /** Group admin and member */
    ALL((short) 2);

    private short value;

    GroupStatus(short v) {
      value = v;
    }

    public short getValue() {
      return value;
    }
}
