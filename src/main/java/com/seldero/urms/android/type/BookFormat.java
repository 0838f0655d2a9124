package com.seldero.urms.android.type;

public enum BookFormat {

  /** pdf format */
  PDF((short) 0),

  /** epub format */
  EPUB2((short) 1),

  /** epub3 format */
  EPUB3((short) 2),

  ALL((short) 3);

  private short value;

  BookFormat(short v) {
    value = v;
  }

  public short getValue() {
    return value;
  }
}
