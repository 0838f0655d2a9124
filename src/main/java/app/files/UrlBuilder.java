/*
 * Assembles a URL in a StringBuilder by chaining path segments and query parameters onto a base
 * URL; toString returns the text built so far. Add paths before parameters, because path appends
 * after whatever is already there.
 */
package app.files;

import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {

  public final StringBuilder builder;
  /**
   * Records whether a separator has been written, so the first parameter gets '?' and later ones
   * get '&'.
   */
  public boolean hasParams;

  public UrlBuilder(final String baseUrl) {
    builder = new StringBuilder(baseUrl);
  }

  public UrlBuilder param(final String name, final Object value) {
    // A null value adds nothing and leaves hasParams unchanged.
    if (value == null) return this;

    // The separator is appended before encoding, so it stays even when encoding fails.
    builder.append(hasParams ? "&" : "?");
    hasParams = true;

    try {
      // The value is turned into a string and form-encoded, so "a b" becomes "a+b". The name is
      // appended unencoded.
      builder
          .append(name)
          .append("=")
          .append(URLEncoder.encode(value + "", "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      // On failure the message is logged and sent to Bugsnag, and the parameter name and value are
      // not appended.
      String message = "WARNING! Could not encode param: " + value + ", ignoring param " + name + " in (partial) URL: " + builder;
      Log.w("MnoUrlBuilder", message);
      RuntimeException toBugsnag = new RuntimeException(message);
      // report to Bugsnag as a handled exception, delivered asynchronously
      Client client = Bugsnag.getClient();
      client.notify(toBugsnag);
    }
    return this;
  }

  public UrlBuilder path(final String value) {
    if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '/') {
      builder.append("/");
    }
    builder.append(value);
    return this;
  }

  /**
   * addParam, appendPath and addPath are aliases that forward unchanged.
   */
  public UrlBuilder addParam(final String name, final Object value) {
    return param(name, value);
  }

  public UrlBuilder appendPath(final String value) {
    return path(value);
  }

  public UrlBuilder addPath(final String value) {
    return path(value);
  }

  @Override
  public String toString() {
    return builder.toString();
  }
}
