/*
 * Records one match of a search term: its text, word index, start and end location strings,
 * section id and section type. The short constructor defaults the section type to PARAGRAPH and
 * the section id to null. The table-of-contents section, page number and highlighted flag are left
 * at their defaults by both constructors and stay mutable, while the section id and type are fixed
 * at construction.
 */
package com.hw.cookie.ebookreader.model;

import app.model2.TocEntry;

/**
 * Represents a place inside a book where a search keyword was found.
 */
public class SearchResult {
    public String text;
    public int wordIndex;
    public String startLocation;
    public String endLocation;
    public final String sectionId;
    public final TextSectionType textSectionType;
    public TocEntry section;
    public int pageNumber;
    public boolean highlighted;

    /**
     * Use this form when the match has no known section.
     */
    public SearchResult(final String text, final int wordIndex, final String startLocation, final String endLocation) {
        this(text, wordIndex, startLocation, endLocation, TextSectionType.PARAGRAPH, null);
    }

    public SearchResult(final String text, final int wordIndex, final String startLocation, final String endLocation, final TextSectionType textSectionType, final String sectionId) {
        this.text = text;
        this.wordIndex = wordIndex;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
        this.textSectionType = textSectionType;
        this.sectionId = sectionId;
    }

    @Override
    public String toString() {
        return "SearchResult" +
                " [text=" + text +
                ", wordIndex=" + wordIndex +
                ", startChar=" + 0 +
                ", endChar=" + 0 +
                ", startLocation=" + startLocation +
                ", endLocation=" + endLocation +
                ", textSectionType=" + textSectionType +
                ", sectionId=" + sectionId +
                "]";
    }
}
