package app.engine.api.epub.book.reading;

import app.reader.readium.ReadingLocation;

import org.apache.commons.lang3.StringUtils;

/**
 * A reading location (the JSON that readium-js gives: idref, contentCFI, elementId) read for a jump: the spine item
 * to open (href, its idref), and inside it the element id or the CFI (fragment), each null when absent.
 */
public class LocationReference extends ReadingLocation {
    public final String href;
    public final String elementId;
    public final String fragment;

    public LocationReference(String location, boolean logError) {
        super(location, logError);
        this.href = this.idref;
        this.elementId = StringUtils.trimToNull(super.elementId);
        this.fragment = StringUtils.trimToNull(this.contentCFI);
    }
}
