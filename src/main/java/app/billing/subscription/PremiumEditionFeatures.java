package app.billing.subscription;

/** The premium edition's features (installed by BrandingManager when the premium app or the subscription unlocks it). */
public class PremiumEditionFeatures {
}
