package app;

/** The free edition's features (installed by BrandingManager when the premium reader is not unlocked). */
public class FreeEditionFeatures {
}
