package app;

/** The free edition's limits (installed by BrandingManager when the premium reader is not unlocked). */
public class FreeEditionLimits {
}
