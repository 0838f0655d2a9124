/*
 * Maps file extensions, constant names and MIME type strings to one enum constant, with UNKNOWN
 * for anything unmatched. Each lookup walks values() in declaration order, compares ignoring case
 * and returns the first hit. The three loop-based lookups throw NullPointerException on a null
 * argument, since they call equalsIgnoreCase on it.
 */
package com.ixrovel.bookari;

import app.io.FileNameUtils;

public enum Mimetypes {
	EPUB("epub", "application/epub+zip"), PDF("pdf", "application/pdf"),
	ACSM("acsm", "application/vnd.adobe.adept+xml"), LCPL("lcpl", "application/vnd.readium.lcp.license-1.0+json"), URMS("urms", "application/vnd.seldero.urms.license-1.0+json"), SKETCH_NOTE("msktch", "application/mno.note.sketch"),
	JPG("jpg", "image/jpg"), JPEG("jpeg", "image/jpeg"), PNG("png", "image/png"),
	HTML("html", "text/html"),
	// COMICS
	CBR("cbr", "application/x-cbr"),

	PPTX("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"), DOCX("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"), MOBI("mobi", "application/x-mobipocket-ebook"),
	DJVU("djvu", "image/vnd.djvu"), JSON("json", "applciation/json"),

	AUDIO_MP4("mp4", "audio/mp4"),

	BINARY("bin", "application/octet-stream"), ZIP("zip", "application/zip"), CSV("csv", "text/csv"), XML("xml", "application/xml"), EXE("exe", "application/x-msdownload"), DMG("dmg", "application/x-apple-diskimage"), APK("apk", "application/vnd.android.package-archive"),

	/**
	 * Its extension and mimetype are empty, so fromExtension("") and fromName("") return UNKNOWN
	 * through a real match as well as through the fallback.
	 */
	UNKNOWN("", "")
	;
	
	public static final String WEB_CAPTURE_FORMAT_VERSION = "capture";

	public final String extension;
	/** @deprecated Use the mimetype field instead */
	@Deprecated
	public final String name;
	public final String mimetype;

	Mimetypes(final String extension, final String mimetype) {
		this.extension = extension;
		// The deprecated name field holds the MIME type string, not the constant's name.
		this.name = mimetype;
		this.mimetype = mimetype;
	}

	/**
	 * Compares against name(), the constant's identifier, not the name field: "pdf" gives PDF,
	 * while "application/pdf" gives UNKNOWN here.
	 */
	public static Mimetypes fromEnumName(final String enumName) {
		for (Mimetypes mimetypes : values()) {
			if (enumName.equalsIgnoreCase(mimetypes.name())) {
				return mimetypes;
			}
		}
		return UNKNOWN;
	}

	public static Mimetypes fromExtension(final String extension) {
		for (Mimetypes mimetypes : values()) {
			if (extension.equalsIgnoreCase(mimetypes.extension)) {
				return mimetypes;
			}
		}
		return UNKNOWN;
	}

	public static Mimetypes fromFilename(final String fileName) {
		// The result depends on the extension FileNameUtils.extensionOf yields; an extension of
		// "JPEG" maps to JPEG, not JPG.
		return fromExtension(FileNameUtils.extensionOf(fileName));
	}

	public static Mimetypes fromName(final String mimetype) {
		for (Mimetypes mimetypeObj : values()) {
			if (mimetype.equalsIgnoreCase(mimetypeObj.mimetype)) {
				return mimetypeObj;
			}
		}
		return UNKNOWN;
	}
}
