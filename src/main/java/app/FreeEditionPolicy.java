package app;

/** The free edition's policy (installed by BrandingManager when the premium reader is not unlocked). */
public class FreeEditionPolicy {
}
