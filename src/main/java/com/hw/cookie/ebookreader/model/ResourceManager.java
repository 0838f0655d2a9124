/*
 * Groups resource references by type in two EnumMaps, one for available and one for pending
 * resources, plus a fixed list of four font file names. ResourceType gives each type a folder and
 * a file extension.
 */
package com.hw.cookie.ebookreader.model;

import app.model2.ResourceRef;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ResourceManager {
    public final Map<ResourceType, List<ResourceRef>> resourcesByType = new EnumMap<>(ResourceType.class);
    public final Map<ResourceType, List<ResourceRef>> pendingResourcesByType = new EnumMap<>(ResourceType.class);
    /**
     * Arrays.asList gives a fixed-size list, so adding or removing names throws
     * UnsupportedOperationException.
     */
    public final Collection<String> fontFileNames = Arrays.asList(
            "AdobeHeitiStd-Regular.otf",
            "AdobeMingStd-Light.otf",
            "AdobeMyungjoStd-Medium.otf",
            "RyoGothicPlusN-Medium.otf"
    );

    public enum ResourceType {
        HYPHEN("hyphenDicts", "dic"),
        FONT("fonts", "otf"),
        UNKNOWN("", "");

        public final String folderName;
        public final String extension;

        ResourceType(final String rootDir, final String extension) {
            // The folder name is wrapped in slashes, so "fonts" becomes "/fonts/" and UNKNOWN's
            // empty name becomes "//".
            this.folderName = "/" + rootDir + "/";
            this.extension = extension;
        }
    }
}
