/*
 * Stand-in for com.shockwave.pdfium.PdfPasswordException of pdfium-android (whose served AAR carries only native
 * libraries that don't load on this JVM): the document needs a password, or the one given is wrong.
 */
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {

    public PdfPasswordException(String message, Throwable cause) {
        super(message, cause);
    }
}
