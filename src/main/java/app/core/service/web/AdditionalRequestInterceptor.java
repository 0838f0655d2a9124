package app.core.service.web;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.util.Locale;

/**
 * Adds the device language to requests that don't say which one they want, so catalogues answer in it.
 */
public class AdditionalRequestInterceptor implements HttpRequestInterceptor {
    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        if (!request.containsHeader("Accept-Language")) {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            String language = locale.getLanguage();
            if (language != null && language.length() > 0) {
                request.addHeader("Accept-Language", country != null && country.length() > 0 ? language + "-" + country : language);
            }
        }
    }
}
