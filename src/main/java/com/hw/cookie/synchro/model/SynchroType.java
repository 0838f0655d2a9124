/*
 * Maps kinds of synchronised items to integer ids 0 to 8. Reverse lookup is by linear scan.
 */
package com.hw.cookie.synchro.model;

public enum SynchroType {
  METADATA_BOOK(0), BOOK(1), METADATA_BOOK_LINK(2), METADATA_ANNOTATION(3), ANNOTATION(4), METADATA_ANNOTATION_LINK(
          5), STORED_FILE(6), DISCUSSION(7), COMMENT(8);

  public final int id;

  private SynchroType(int id) {
    this.id = id;
  }

  public static SynchroType from(int id) {
    for (SynchroType synchroType : values()) {
      if (synchroType.id == id) {
        return synchroType;
      }
    }
    // An unknown id returns null, so callers must handle a missing type.
    return null;
  }
}
