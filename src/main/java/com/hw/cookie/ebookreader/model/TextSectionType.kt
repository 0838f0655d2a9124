/*
 * Pairs each heading level from one to six, and the paragraph, with the HTML start and end tags
 * that enclose it.
 */
package com.hw.cookie.ebookreader.model

enum class TextSectionType(val startTag: String, val endTag: String) {
    HEADER_01("<h1>", "</h1>"),
    HEADER_02("<h2>", "</h2>"),
    HEADER_03("<h3>", "</h3>"),
    HEADER_04("<h4>", "</h4>"),
    HEADER_05("<h5>", "</h5>"),
    HEADER_06("<h6>", "</h6>"),
    PARAGRAPH("<p>", "</p>");

    companion object {
    }
}
