/*
 * Lists the reading engines with stable integer ids and holds the rules that pick an engine from a
 * file format, a book's DRM, or PDF/EPUB flags. Each getReaderSDK overload returns UNKNOWN when no
 * rule applies, and several first check that BookInfosUtil.instance is set.
 */
package com.ixrovel.library.services.readerengines;

import app.bookinfos.util.BookInfosUtil;
import app.model.ValueSupplier;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.FileFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public enum ReaderSDK {

    UNKNOWN(-1),
    RMSDK(0),
    READIUM(1),
    PDFIUM(2);

    public final int id;

    ReaderSDK(int id) {
        this.id = id;
    }

    public static List<ReaderSDK> asList() {
        List<ReaderSDK> list = new ArrayList<>();
        list.add(UNKNOWN);
        list.add(RMSDK);
        list.add(READIUM);
        list.add(PDFIUM);
        return list;
    }

    /**
     * Linear search over the constants; an id outside -1..2, for example 7, yields UNKNOWN rather
     * than null.
     */
    public static ReaderSDK from(int id) {
        for (ReaderSDK value : values()) {
            if (value.id == id) return value;
        }
        return UNKNOWN;
    }

    public static ReaderSDK getReaderSDK(FileFormat fileFormat, boolean supportMoAnnotations) {
        // Cases are positions in FileFormat's declaration order
        switch (fileFormat.ordinal()) {
            case 1:
                Objects.requireNonNull(BookInfosUtil.instance);
                if (supportMoAnnotations) {
                    return ReaderSDK.RMSDK;
                }

            case 2:
                if (supportMoAnnotations) {
                    return ReaderSDK.RMSDK;
                }
                Objects.requireNonNull(BookInfosUtil.instance);
                return ReaderSDK.READIUM;

            case 5:
                Objects.requireNonNull(BookInfosUtil.instance);
                return ReaderSDK.READIUM;

            default:
                return ReaderSDK.UNKNOWN;
        }
    }

    /**
     * Checked in order: URMS or LCP gives UNKNOWN, Adobe DRM gives RMSDK only when
     * hasMoAnnotations is set, and any other book gives RMSDK with the flag or READIUM without it.
     */
    public static ReaderSDK getReaderSDK(BookInfos bookInfos, ReaderSDK RM_SDK, ReaderSDK PDFIUM_SDK, boolean hasMoAnnotations) {
        if (bookInfos.getDrm() == DRM.URMS || bookInfos.getDrm() == DRM.LCP) {
            Objects.requireNonNull(BookInfosUtil.instance);
            return ReaderSDK.UNKNOWN;
        }
        if (bookInfos.getDrm() == DRM.ADOBE) {
            return hasMoAnnotations ? ReaderSDK.RMSDK : ReaderSDK.UNKNOWN;
        }
        bookInfos.getFileFormat();
        Objects.requireNonNull(BookInfosUtil.instance);
        if (hasMoAnnotations) {
            return ReaderSDK.RMSDK;
        }
        return ReaderSDK.READIUM;
    }

    /**
     * isPdf only triggers the initialization check; the result depends on isEpub alone, so a call
     * for a PDF that is not an EPUB returns UNKNOWN.
     */
    public static ReaderSDK getReaderSDK(ValueSupplier<FileFormat> fileFormatSupplier, boolean isPdf, boolean isEpub, boolean hasMoAnnotations) {
        if (isPdf) {
            Objects.requireNonNull(BookInfosUtil.instance);
        }
        if (isEpub) {
            Objects.requireNonNull(BookInfosUtil.instance);
            return ReaderSDK.READIUM;
        }
        return ReaderSDK.UNKNOWN;
    }
}
