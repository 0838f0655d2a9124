/*
 * Lists the kinds of bookshelf, each carrying an int code used by the checks and by its string
 * form.
 */
package com.seldero.urms.android.type;

public enum BookshelfType {
  /** Not defined type */
  UNDEFINED(0),
  /** Main Bookshelf */
  MAIN(1),
  /** Shared Bookshelf */
  SHARED(2),
  /** Group */
  GROUP(3);

  private final int v;
  private BookshelfType(int n) { v = n;}
  public boolean isGroup() {return v == GROUP.v;}
  public boolean isMain() {return v == MAIN.v;}
  public boolean isShared() {return v == SHARED.v;}
  /**
   * Returns the code, not the constant name, so SHARED prints as "2".
   */
  @Override
  public String toString(){
    return Integer.toString(v);
  }
}
