package config;

import common.AnnotationFactory;

/** The product's features that the empty-list tips depend on. */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** The product has a library of books (LibraryActivity). */
    public static boolean hasLibrary() {
        return true;
    }

    /** Books can be imported into the library (an edition feature: see AnnotationFactory.isImportEnabled). */
    public static boolean canImport() {
        return AnnotationFactory.isImportEnabled();
    }
}
