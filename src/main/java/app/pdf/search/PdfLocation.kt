/*
 * Represents a PDF reading position (page, position, format, version) together with the JSON text
 * it was built from or read from. Use create to build a valid location with composed text, or
 * parse to read one back; parse returns an invalid location rather than throwing on bad input.
 */
package app.pdf.search

import logging.core.AppLogger
import util.text.TextUtils2
import com.hw.cookie.ebookreader.model.Annotation
import org.json.JSONObject

class PdfLocation internal constructor(
    val version: Int,
    val page: Int,
    val position: Int,
    val format: String,
    val isValid: Boolean,
    val locationJson: String
) {

    override fun toString() = locationJson

    companion object factory {
        /**
         * This function creates a [PdfLocation] based on the provided [Annotation].
         */
        fun fromAnnotation(annotation: Annotation): PdfLocation {
            // An annotation without a start position falls back to page 0, position 0.
            return annotation.startPosition?.let { parse(it) } ?: create(0, 0)
        }

        fun create(page: Number, position: Int): PdfLocation {
            return PdfLocation(
                version = 1, page = page.toInt(), position = position, format = "pdf", isValid = true, locationJson = "{\"page\": ${page.toInt()}, \"position\": $position, \"format\": \"pdf\", version: 1}"
            )
        }

        fun fromPageNumber(page: Number, position: Int = 0): PdfLocation = create(page, position)

        fun fromCharIndex(page: Number, charIndex: Int): PdfLocation = create(page, charIndex)

        fun parse(location: String): PdfLocation {
            var version = 1
            var page = 0
            var position = 0
            var format = ""
            var isValid = false
            try {
                val locationObject = JSONObject(location)
                version = locationObject.optInt("version", 1)
                // page is the only required key: if it is missing, getInt throws and isValid stays
                // false with page 0.
                page = locationObject.getInt("page")
                position = locationObject.optInt("position")
                format = locationObject.optString("format", "pdf")
                // A missing format defaults to pdf and counts as valid.
                isValid = TextUtils2.isEqual(format, "pdf")
            } catch (e: Exception) {
                AppLogger.instance.error("Failed to parse location: $location => ${e.message}")
            }
            // The input string is kept unchanged, so toString returns exactly what was parsed,
            // even after a failure.
            return PdfLocation(version, page, position, format, isValid, location)
        }
    }
}
