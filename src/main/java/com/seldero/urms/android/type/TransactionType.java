package com.seldero.urms.android.type;

/**
 *  Indicates transaction type of Publisher
 */
public enum TransactionType {
  /** Not defined type */
  UNDEFINED,
  /** Lend Type */
  LEND,
  /** Borrow Type */
  BORROW,
  /** Store Lend Type */
  STORE_LEND,
}
