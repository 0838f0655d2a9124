/*
 * Parses a JSON reading position into immutable fields, taking an annotation's start position when
 * built from an annotation. Null or malformed JSON leaves the defaults, and only epub-format JSON
 * fills idref, CFI, element id and percent; isValid then needs epub format plus a non-empty idref.
 */
package app.reader.readium;

import com.hw.cookie.ebookreader.model.Annotation;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONObject;
import timber.log.Timber;

public class ReadingLocation {
	public final String idref;
	public final String contentCFI;
	public final String elementId;
	public final String format;
	public final double percent;

	public ReadingLocation(Annotation annotation) {
		this(annotation == null ? null : annotation.startPosition, true);
	}

	public ReadingLocation(String json, boolean logError) {
		// Locals collect the parsed values so each final field is assigned exactly once, after the
		// try block.
		String idref = "";
		String contentCFI = "";
		String elementId = "";
		String format = "";
		double percent = 0;

		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				format = jsonObject.optString("format", "epub");
				if (StringUtils.equals(format, "epub")) {
					// getString throws when idref is missing, jumping to the catch with format
					// already set to epub and the other values still empty.
					idref = jsonObject.getString("idref");
					// falls back to the legacy "cfi" key
					contentCFI = StringUtils.defaultIfEmpty(jsonObject.optString("contentCFI"),
							StringUtils.defaultIfEmpty(jsonObject.optString("contentCFI"), jsonObject.optString("cfi")));
					elementId = jsonObject.optString("elementId");
					percent = jsonObject.optDouble("percent", 0);
					jsonObject.optInt("version", 1);
				}
			} catch (Exception e) {
				if (logError) {
					Object[] objects = new Object[0];
					Timber.e("Location: " + json + ", " + e.getMessage(), objects);
				}
			}
		}

		this.idref = idref;
		this.contentCFI = contentCFI;
		this.elementId = elementId;
		this.format = format;
		this.percent = percent;
	}

	public boolean isValid() {
		return StringUtils.equals(format, "epub") && StringUtils.isNotEmpty(idref);
	}

	@Override
	public String toString() {
		return "Location{" +
				"idref='" + idref + '\'' +
				", contentCFI='" + contentCFI + '\'' +
				", elementId='" + elementId + '\'' +
				'}';
	}
}
