/*
 * Maps cloud upload status to integer ids. Lookup is lenient and falls back to NONE.
 */
package com.hw.cookie.synchro.model;

public enum CloudFileStatus {
  NONE(0), UPLOADING(1), PRESENT(2);

  public final int id;

  private CloudFileStatus(int id) {
    this.id = id;
  }

  /**
   * An unknown id, such as 9, returns NONE rather than failing or returning null.
   */
  public static CloudFileStatus from(int id) {
    for (CloudFileStatus status : CloudFileStatus.values()) {
      if (status.id == id)
        return status;
    }
    return CloudFileStatus.NONE;
  }
}
