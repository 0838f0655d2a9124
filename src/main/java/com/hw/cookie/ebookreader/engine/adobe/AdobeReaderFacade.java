package com.hw.cookie.ebookreader.engine.adobe;

/**
 * The document side of the RMSDK bridge: the native calls of {@link AdobeReader} take it to fill the Java
 * objects they return (boxes, links, permissions); the reader passes none and lets the library use its own.
 */
public final class AdobeReaderFacade {
}
