/*
 * Wraps an int bit mask of book permissions and locations. Each constant is a distinct power of
 * two, so flags can be combined with bitwise OR and tested one at a time or together.
 */
package com.seldero.urms.android.type;

import java.io.Serializable;

public class BookStatusFlag implements Serializable {
  private static final long serialVersionUID = -5565477570654445111L;
  public static final int CanRead= 0x00000001;
  public static final int CanLend= 0x00000002;
  public static final int CanReturn = 0x00000004;
  public static final int CanGetback = 0x00000008;
  public static final int CanSell = 0x00000010;
  public static final int CanCanselSelling = 0x00000020;
  public static final int CanBindToGroup = 0x00000040;
  public static final int CanUnbindFromGroup = 0x00000080;
  public static final int Own = 0x00000100;
  public static final int InMainBookshelf = 0x00000200;
  public static final int InSharedBookshelf = 0x00000400;
  public static final int InGroup = 0x00000800;
  public static final int InMyGroup = 0x00001000;

  private int status;

  /**
   * Leaves status at 0, so no flag is set and every check except a flag of 0 returns false.
   */
  public BookStatusFlag(){}

  public BookStatusFlag(int s) {
    status = s;
  }

  public boolean canRead() {
    return (status & CanRead) == CanRead;
  }

  /**
   * True only when every bit of flag is set. For example, CanRead|CanLend (0x3) against a status
   * of 0x1 gives 0x1, which is not 0x3, so the check fails. A flag of 0 always passes.
   */
  public boolean checkFlag(int flag) {
    return (status & flag) == flag;
  }

  public int status() {
    return status;
  }
}
