/*
 * Ownership states of a piece of content, each tied to a fixed short code. The code returned by
 * getValue is not the ordinal: BORROW has ordinal 4 but code 8.
 */
package com.seldero.urms.android.type;

public enum ContentStatus {
  /** No status*/
  NONE((short) 0),
  /** Own */
  USE((short) 1),
  /** Lend */
  LEND((short) 2),
  /** Sell */
  SELL((short) 3),
  /** Borrow */
  BORROW((short) 8);

  private short value;

  ContentStatus(short v) {
    value = v;
  }

  public short getValue() {
    return value;
  }
}
