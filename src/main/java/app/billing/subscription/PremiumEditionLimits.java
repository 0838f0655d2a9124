package app.billing.subscription;

/** The premium edition's limits (installed by BrandingManager when the premium app or the subscription unlocks it). */
public class PremiumEditionLimits {
}
