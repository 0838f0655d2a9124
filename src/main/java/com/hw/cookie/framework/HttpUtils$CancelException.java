/*
 * Unchecked exception that marks a cancelled HTTP request; neither constructor sets a message or
 * cause.
 */
package com.hw.cookie.framework;

import app.net.http.callback.HttpCallback;

public class HttpUtils$CancelException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public HttpUtils$CancelException() {
    super();
  }

  public HttpUtils$CancelException(HttpCallback request) {
    super();
  }

}
