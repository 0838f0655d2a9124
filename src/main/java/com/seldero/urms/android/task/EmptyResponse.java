package com.seldero.urms.android.task;

public class EmptyResponse {
  /**
   * This class is the empty result. The result does not have anything.
   */
}
